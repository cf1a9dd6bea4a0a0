package unnamed;

import android.view.View;

/**
 * Top and bottom insets kept for a view, applied as its vertical padding.
 */
public final class InsetsPaddingState {
    public final View view;
    public int top;
    public int bottom;

    public InsetsPaddingState(View view) {
        this.view = view;
    }

    public void refresh() {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
    }
}
