/*
 * On each grid selection change it records the new position and the selected card's key on the
 * rail, then asks the rail to schedule a settle check.
 */
package unnamed;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/** Follows the grid's selection and checks for a settle once it rests. */
public final class ChildSelectedListener extends OnChildViewHolderSelectedListener {
    public final CardRailView view;

    public ChildSelectedListener(CardRailView view) {
        this.view = view;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        view.selectedIndex = position;
        // When no item comes back for the position, focusedKey becomes an empty string rather than
        // null.
        CardItem item = (CardItem) ListUtils.getOrNull(position, view.displayItems);
        view.focusedKey = item != null ? item.key : "";
        // Called after both fields are set, so the settle check sees the new selection.
        view.scheduleSettle();
    }
}
