package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.cast.CastDevice;

/** Connects to Cast devices by id (DispatchingLambda kind 6) and reports the state to JS. */
public class CastConnector {
    public RouteRegistry router;
    public final CastEvents events;
    public CastSessions sessions;
    // Raised while a session is torn down to reconnect elsewhere.
    public boolean reconnecting;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CastConnector(RouteRegistry router, CastSessions sessions, CastEvents events) {
        this.router = router;
        this.sessions = sessions;
        this.events = events;
    }

    public void post(Runnable action) {
        handler.post(action);
    }

    /** The device as JS sees it. */
    public static Object describe(CastDevice device) {
        WritableMap map = Arguments.createMap();
        map.putString("id", device.a);
        return map;
    }
}
