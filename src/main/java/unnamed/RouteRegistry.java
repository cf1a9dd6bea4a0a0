/*
 * Keeps one process-wide registry of media routes and the selected route; checkThread throws
 * unless called on the main looper, and RouteEntry.select runs it before writing selected.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The media routes of the process and the selected one (one global registry). */
public final class RouteRegistry {
    private static final RouteRegistry GLOBAL = new RouteRegistry();

    public final List<RouteEntry> routes = new ArrayList<>();
    /**
     * Null until RouteEntry.select sets it.
     */
    public RouteEntry selected;

    public static RouteRegistry global() {
        return GLOBAL;
    }

    public RouteEntry selectedRoute() {
        return selected;
    }

    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("The media router service must only be accessed on the application's main thread.");
        }
    }
}
