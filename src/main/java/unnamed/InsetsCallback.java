package unnamed;

import android.view.View;

/**
 * A function of (view, insets); its result is passed on as the insets.
 */
public interface InsetsCallback {
    Object invoke(View view, WindowInsetsState insets);
}
