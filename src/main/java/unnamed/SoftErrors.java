package unnamed;

import android.util.Log;

/** Problems worth reporting that need not stop the app. */
public final class SoftErrors {
    public static void report(String message) {
        Log.w("SoftErrors", message);
    }
}
