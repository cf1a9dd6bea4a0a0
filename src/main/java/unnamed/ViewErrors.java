package unnamed;

import android.view.View;

/**
 * Errors of generated view managers.
 */
public final class ViewErrors {
    /** Throws prefix + view + suffix; note the argument order. */
    public static void report(View view, String suffix, String prefix) {
        throw new Error(prefix + view + suffix);
    }

    private ViewErrors() {
    }
}
