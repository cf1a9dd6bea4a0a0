package unnamed;

import android.util.Log;

/** The app's error log. */
public final class AppLog {
    public static void error(String message, Throwable error) {
        Log.e("SeeClap", message, error);
    }
}
