/*
 * Restyles the dialog's rows both when a new row is selected and when the selection clears,
 * through the dialog's static refreshItemStyles.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** Restyles the rows when the selection moves. */
public final class OptionSelectedListener implements AdapterView.OnItemSelectedListener {
    public final OptionsDialog dialog;

    /**
     * The kind argument is ignored; only the dialog is kept.
     */
    public OptionSelectedListener(OptionsDialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        OptionsDialog.refreshItemStyles(dialog);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        OptionsDialog.refreshItemStyles(dialog);
    }
}
