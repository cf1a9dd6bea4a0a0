// Stand-in for androidx.leanback.widget.HorizontalGridView over the RecyclerView stand-in (one
// row). It keeps the selected position: a child taking focus becomes selected, the listener hears
// of each new selection, and the selected item's alignment point (item offset + percent of its
// width) is scrolled onto the window keyline (window offset + percent of the grid's width) at
// layout and, smoothly, on focus. Window alignment edges (LOW 1, HIGH 2) stop the scroll at the
// content's ends; NO_EDGE (0) lets the first and last items reach the keyline.
package androidx.leanback.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalGridView extends RecyclerView {
    private static final int WINDOW_ALIGN_LOW_EDGE = 1;
    private static final int WINDOW_ALIGN_HIGH_EDGE = 2;

    private int windowAlignment = WINDOW_ALIGN_LOW_EDGE | WINDOW_ALIGN_HIGH_EDGE;
    private int windowAlignmentOffset;
    private float windowAlignmentOffsetPercent = 50f;
    private int itemAlignmentOffset;
    private float itemAlignmentOffsetPercent = 50f;
    private boolean itemAlignmentOffsetWithPadding;
    private OnChildViewHolderSelectedListener selectedListener;
    private int selectedPosition;
    private ViewHolder notifiedHolder;

    public HorizontalGridView(Context context) {
        super(context);
    }

    // Always one row, scrolled to align the selection (the aligned strategy, 0).
    public void setNumRows(int numRows) { }
    public void setFocusScrollStrategy(int strategy) { }
    public void setWindowAlignment(int alignment) { windowAlignment = alignment; requestLayout(); }
    public void setWindowAlignmentOffset(int offset) { windowAlignmentOffset = offset; requestLayout(); }
    public void setWindowAlignmentOffsetPercent(float percent) { windowAlignmentOffsetPercent = percent; requestLayout(); }
    public void setItemAlignmentOffset(int offset) { itemAlignmentOffset = offset; requestLayout(); }
    public void setItemAlignmentOffsetPercent(float percent) { itemAlignmentOffsetPercent = percent; requestLayout(); }
    public void setItemAlignmentOffsetWithPadding(boolean withPadding) { itemAlignmentOffsetWithPadding = withPadding; requestLayout(); }
    public void setOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) { selectedListener = listener; }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifySelection();
        align(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (selectedPosition >= holders.size()) selectedPosition = Math.max(0, holders.size() - 1);
        super.onLayout(changed, l, t, r, b);
        align(false);
        notifySelection();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = I(child);
        if (position == NO_POSITION) return;
        selectedPosition = position;
        notifySelection();
        align(true);
    }

    private void notifySelection() {
        ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
        if (holder == notifiedHolder) return;
        notifiedHolder = holder;
        if (selectedListener != null) selectedListener.onChildViewHolderSelected(this, holder, holder == null ? NO_POSITION : selectedPosition, 0);
    }

    private void align(boolean smooth) {
        ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
        if (holder == null || getWidth() == 0) return;
        View item = holder.itemView;
        float itemPoint = item.getLeft() + itemAlignmentOffset
                + (itemAlignmentOffsetPercent >= 0 ? item.getWidth() * itemAlignmentOffsetPercent / 100f : 0f)
                + (itemAlignmentOffsetWithPadding ? item.getPaddingLeft() : 0);
        float keyline = (windowAlignmentOffset >= 0 ? windowAlignmentOffset : getWidth() + windowAlignmentOffset)
                + (windowAlignmentOffsetPercent >= 0 ? getWidth() * windowAlignmentOffsetPercent / 100f : 0f);
        int dx = Math.round(itemPoint - keyline);
        if (smooth) smoothScrollBy(dx, 0); else scrollBy(dx, 0);
    }

    @Override
    protected int clampScroll(int dx) {
        int target = scrollOffset + dx;
        if ((windowAlignment & WINDOW_ALIGN_HIGH_EDGE) != 0) {
            target = Math.min(target, Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight())));
        }
        if ((windowAlignment & WINDOW_ALIGN_LOW_EDGE) != 0) target = Math.max(0, target);
        return target - scrollOffset;
    }
}
