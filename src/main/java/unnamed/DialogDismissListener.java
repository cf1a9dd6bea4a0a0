package unnamed;

import android.content.DialogInterface;
import android.view.View;

/** Delivers the one result (-1 if none was picked) and gives focus back to where it was. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final OptionsDialog dialog;

    public DialogDismissListener(OptionsDialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        NetworkMonitor holder = dialog.resultHolder;
        if (!holder.delivered) {
            holder.delivered = true;
            Integer result = (Integer) holder.result;
            ((ResultCallback) holder.callback).onSuccess(result == null ? -1 : result);
        }
        View anchor = (View) dialog.anchorRef.get();
        if (anchor != null) {
            anchor.requestFocus();
        }
    }
}
