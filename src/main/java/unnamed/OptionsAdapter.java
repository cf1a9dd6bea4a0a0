/*
 * Feeds an OptionsDialog's items to a list as Button rows and reuses a recycled Button when one is
 * passed in. Each row's label, sizes and look come from the dialog's buildLabel, dp and
 * styleButton, so dimensions follow the dialog's density and its wide flag. Disabled items report
 * as not enabled, which lets the list skip them.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

/** One Button per item. Rows never take focus or clicks, so the ListView keeps both. */
public final class OptionsAdapter extends BaseAdapter {
    public final OptionsDialog dialog;
    public final boolean anySelected;

    public OptionsAdapter(OptionsDialog dialog, boolean anySelected) {
        this.dialog = dialog;
        this.anySelected = anySelected;
    }

    @Override public int getCount() { return dialog.options.items.size(); }
    @Override public Object getItem(int position) { return dialog.options.items.get(position); }
    @Override public long getItemId(int position) { return position; }
    @Override public boolean areAllItemsEnabled() { return false; }
    /**
     * Casts the item to DialogItem, so any other item type in the list throws ClassCastException
     * here.
     */
    @Override public boolean isEnabled(int position) { return !((DialogItem) getItem(position)).disabled; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view that is not a Button is discarded and a new Button is built, so the
        // one-time setup below runs only for new rows.
        Button row = convertView instanceof Button ? (Button) convertView : null;
        if (row == null) {
            row = new Button(parent.getContext());
            row.setFocusable(false);
            row.setClickable(false);
            row.setAllCaps(false);
            row.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            row.setTextSize(dialog.wide ? 20f : 16f);
            row.setMinHeight(dialog.dp(48));
            // Clearing the state-list animator removes the Button's default press elevation
            // animation.
            row.setStateListAnimator(null);
        }
        DialogItem item = (DialogItem) getItem(position);
        row.setText(dialog.buildLabel(item));
        // When some item shows the check mark, unchecked labels start where checked ones' text does.
        int start = dialog.dp(14) + (anySelected && !item.checked ? (int) row.getPaint().measureText("✓  ") : 0);
        row.setPaddingRelative(start, dialog.dp(10), dialog.dp(14), dialog.dp(10));
        dialog.styleButton(row, item, false, false);
        return row;
    }
}
