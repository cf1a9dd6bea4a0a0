/*
 * Marks a view as an accessibility heading; setAccessibilityHeading needs API 28.
 */
package unnamed;

import android.view.View;

public final class HeadingHelper {
    /** API 28+. */
    public static void markAsHeading(View view) {
        view.setAccessibilityHeading(true);
    }
}
