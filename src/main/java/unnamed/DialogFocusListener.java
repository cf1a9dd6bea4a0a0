package unnamed;

import android.view.View;

/** Restyles the rows when the list gains or loses focus. */
public final class DialogFocusListener implements View.OnFocusChangeListener {
    public final OptionsDialog dialog;

    public DialogFocusListener(OptionsDialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        OptionsDialog.refreshItemStyles(dialog);
    }
}
