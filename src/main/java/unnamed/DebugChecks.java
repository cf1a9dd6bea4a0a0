package unnamed;

import android.util.Log;

/** Reports states that should not happen, without stopping the caller. */
public final class DebugChecks {
    public static void report(String message) {
        Log.w("DebugChecks", message);
    }
}
