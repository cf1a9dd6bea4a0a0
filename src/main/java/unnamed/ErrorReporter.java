package unnamed;

import android.util.Log;

/** Reports a failure that was handled. */
public final class ErrorReporter {
    public static void report(Throwable error) {
        Log.e("ErrorReporter", String.valueOf(error.getMessage()), error);
    }
}
