/*
 * Static helper that forwards error logging to Android's Log.e.
 */
package unnamed;

import android.util.Log;

public final class ReactLog {
    private ReactLog() {
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
