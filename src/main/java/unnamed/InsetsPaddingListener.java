/*
 * Sets a view's padding to fixed base values plus the system window insets on each side, then
 * passes the insets on unchanged.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Pads a view by its base padding plus the system bars. */
public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public final int horizontal;
    public final int vertical;

    public InsetsPaddingListener(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Example: horizontal 16 and a left inset of 24 give a left padding of 40. The stored base
        // values are used, not the view's current padding, so repeated calls do not add up.
        view.setPadding(horizontal + insets.getSystemWindowInsetLeft(), vertical + insets.getSystemWindowInsetTop(),
                horizontal + insets.getSystemWindowInsetRight(), vertical + insets.getSystemWindowInsetBottom());
        return insets;
    }
}
