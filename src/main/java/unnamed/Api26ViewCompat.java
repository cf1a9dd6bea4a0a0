package unnamed;

import android.view.View;

/** API 26 view settings. */
public final class Api26ViewCompat {
    /** On TV the focused card is shown by the rail itself, so the default highlight is off. */
    public static void configure(View view) {
        view.setDefaultFocusHighlightEnabled(false);
    }
}
