// Stand-in for androidx.recyclerview.widget.RecyclerView (I is the minified static
// getChildAdapterPosition, h the minified addOnScrollListener). It makes and binds one child per
// adapter item, without recycling, and lays them out in one horizontal row (LinearLayoutManager's
// horizontal role), scrolled by scrollOffset. Children it did not make are left where they are.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    private Adapter<?> adapter;
    private int scrollState = SCROLL_STATE_IDLE;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    /** Holders of the adapter's items, by position. */
    protected final List<ViewHolder> holders = new ArrayList<>();
    /** How far the row is scrolled: content x shown at the left padding. */
    protected int scrollOffset;

    public RecyclerView(Context context) {
        super(context);
    }

    /** The adapter position of a child, or NO_POSITION when it has no holder. */
    public static int I(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        ViewHolder holder = lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
        return holder == null ? NO_POSITION : holder.mPosition;
    }

    // Layout is always measured from the children, and nothing is animated here.
    public void setHasFixedSize(boolean hasFixedSize) { }
    public void setItemAnimator(ItemAnimator animator) { }
    public int getScrollState() { return scrollState; }

    public void h(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) adapter.owner = null;
        adapter = newAdapter;
        if (newAdapter != null) newAdapter.owner = this;
        scrollOffset = 0;
        rebuild();
    }

    /**
     * Every in-range position gives its holder here, because every item always has a child.
     * RecyclerView gives null for a position with no attached child, such as one scrolled out of
     * view.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        for (ViewHolder old : holders) removeView(old.itemView);
        holders.clear();
        Adapter<ViewHolder> a = (Adapter<ViewHolder>) adapter;
        int count = a == null ? 0 : a.getItemCount();
        for (int position = 0; position < count; position++) {
            // Each holder is created with view type 0, since this stub's Adapter has no
            // getItemViewType. Every item is also created and bound at once, rather than only
            // those on screen.
            ViewHolder holder = a.onCreateViewHolder(this, 0);
            holder.mPosition = position;
            a.onBindViewHolder(holder, position);
            LayoutParams lp = (LayoutParams) generateLayoutParams(holder.itemView.getLayoutParams() == null
                    ? generateDefaultLayoutParams() : holder.itemView.getLayoutParams());
            lp.mViewHolder = holder;
            holders.add(holder);
            addView(holder.itemView, lp);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = 0;
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            contentWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? contentWidth + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every item is laid out here, off-screen ones included, where RecyclerView's layout
        // manager lays out only those in view.
        int x = getPaddingLeft() - scrollOffset;
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            x += lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    /** Total width of the adapter's items, margins included. */
    protected int contentWidth() {
        int w = 0;
        for (ViewHolder holder : holders) {
            MarginLayoutParams lp = (MarginLayoutParams) holder.itemView.getLayoutParams();
            w += holder.itemView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        return w;
    }

    /** Limits a scroll to the content's edges. */
    protected int clampScroll(int dx) {
        int max = Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        return Math.max(-scrollOffset, Math.min(max - scrollOffset, dx));
    }

    @Override
    public void scrollBy(int x, int y) {
        int dx = clampScroll(x);
        if (dx == 0) return;
        scrollOffset += dx;
        for (ViewHolder holder : holders) holder.itemView.offsetLeftAndRight(-dx);
        invalidate();
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, dx, 0);
    }

    /** Scrolls in one step while settling; the state returns to idle on the next looper turn. */
    public void smoothScrollBy(int dx, int dy) {
        if (clampScroll(dx) == 0) return;
        setScrollState(SCROLL_STATE_SETTLING);
        scrollBy(dx, dy);
        post(() -> setScrollState(SCROLL_STATE_IDLE));
    }

    void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollStateChanged(this, state);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        /** The holder whose position I reports. */
        private ViewHolder mViewHolder;

        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(MarginLayoutParams source) { super(source); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * Unlike RecyclerView, which defers the update to its next layout, this at once removes
         * every child view and creates and binds new holders, so views of holders kept elsewhere
         * are no longer children.
         */
        public final void notifyDataSetChanged() {
            if (owner != null) owner.rebuild();
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemAnimator {
    }
}
