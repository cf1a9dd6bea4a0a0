package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** A tap on an enabled row picks its item; position 0 is the header. */
public final class OptionClickListener implements AdapterView.OnItemClickListener {
    public final OptionsDialog dialog;

    public OptionClickListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogItem item = (DialogItem) ListUtils.getOrNull(position - 1, dialog.options.items);
        if (item != null && !item.disabled) {
            dialog.finishWithResult(position - 1);
        }
    }
}
