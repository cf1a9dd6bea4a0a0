package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

/**
 * Picks the API-specific implementation once, when the class loads.
 */
public abstract class TransitionViewHelper {

    public static ViewHelperBase impl;

    final public static ViewPropertyAccessor TRANSLATION_ALPHA;

    static {
        // Devices on API 29 and up get the ViewHelperApi29 implementation.
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new ViewHelperApi29();
        } else {
            impl = new ViewHelperBase();
        }
        TRANSLATION_ALPHA = new ViewPropertyAccessor(6, Float.class, "translationAlpha");
        new ViewPropertyAccessor(7, Rect.class, "clipBounds");
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        impl.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static void setTransitionVisibility(View view, int visibility) {
        impl.setTransitionVisibility(view, visibility);
    }
}
