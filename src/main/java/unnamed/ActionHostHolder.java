package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Collects actions and runs them together later on the main thread (TaskInvoker kind 19). */
public class ActionHostHolder {
    public final ArrayList<Runnable> actions = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler queue() {
        return handler;
    }
}
