/*
 * On each focus change, restyles the dialog's action button from the dialog's colors. Focused
 * gives the active fill, an accent border and active text. Unfocused gives the surface fill and
 * plain text, with the border color only when the dialog is outlined, else no border.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

/** The action button takes the active look while focused, its own look otherwise. */
public final class ButtonFocusListener implements View.OnFocusChangeListener {
    public final Button button;
    public final OptionsDialog dialog;

    public ButtonFocusListener(int kind, Button button, OptionsDialog dialog) {
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        DialogColors c = dialog.style;
        Integer border = dialog.options.outlined ? Integer.valueOf(c.borderColor) : null;
        button.setBackground(dialog.createBackground(hasFocus ? c.activeColor : c.surfaceColor, 14, hasFocus ? Integer.valueOf(c.accentColor) : border));
        button.setTextColor(hasFocus ? c.activeTextColor : c.textColor);
    }
}
