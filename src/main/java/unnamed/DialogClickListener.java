package unnamed;

import android.view.View;

/** Kind 0: a tap on the scrim cancels. Kind 1: the action button closes with -1. */
public final class DialogClickListener implements View.OnClickListener {
    public final OptionsDialog dialog;
    public final int kind;

    public DialogClickListener(OptionsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            dialog.cancel();
        } else {
            dialog.finishWithResult(-1);
        }
    }
}
