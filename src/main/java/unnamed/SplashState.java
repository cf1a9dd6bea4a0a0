package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * The one cold-start splash of the process.
 */
public final class SplashState {
    public static View view;
    public static Bitmap bitmap;
    public static boolean darkMode;
    public static boolean shown;
    public static WeakReference<Activity> activityRef;

    /** Removes the overlay and forgets it; a second run finds nothing left to do. */
    public static final Runnable hideRunnable = () -> {
        View v = view;
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        view = null;
        bitmap = null;
        activityRef = null;
        shown = false;
    };

    private SplashState() {
    }
}
