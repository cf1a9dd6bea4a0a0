package unnamed;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

/**
 * Window insets per type mask (renamed WindowInsetsCompat); impl answers getInsets(mask).
 */
public final class WindowInsetsState {
    public static final WindowInsetsState CONSUMED = new WindowInsetsState(new HashMap<>());

    public final Impl impl;

    public WindowInsetsState(Map<Integer, Rect> byMask) {
        this.impl = new Impl(byMask);
    }

    public static final class Impl {
        private final Map<Integer, Rect> byMask;

        Impl(Map<Integer, Rect> byMask) {
            this.byMask = byMask;
        }

        /** The left, top, right and bottom insets for the mask; all 0 when there are none. */
        public Rect getInsets(int mask) {
            Rect r = byMask.get(mask);
            return r != null ? new Rect(r) : new Rect();
        }
    }
}
