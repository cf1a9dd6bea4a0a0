/*
 * Static helper that uses the system resources' density, not any particular context's.
 */
package unnamed;

import android.content.res.Resources;

/**
 * Pixels to density-independent pixels.
 */
public final class DipConverter {
    public static float toDip(int px) {
        // For example, 300 px at density 3.0 gives 100 dip.
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    private DipConverter() {
    }
}
