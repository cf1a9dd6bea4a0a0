package unnamed;

import android.view.View;

/**
 * Receives window insets for a view (renamed androidx OnApplyWindowInsetsListener); may return null.
 */
public interface InsetsListener {
    WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets);
}
