package unnamed;

import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends view events to JS. With no React Native runtime in this build, each event is kept in
 * {@link #sent}, in order, where the JS side (or a test) reads it.
 */
public class EventEmitter {
    public static final List<Event> sent = new ArrayList<>();

    public static final class Event {
        public final int viewId;
        public final String name;
        public final WritableMap payload;

        Event(int viewId, String name, WritableMap payload) {
            this.viewId = viewId;
            this.name = name;
            this.payload = payload;
        }
    }

    public static synchronized void emit(HostViewContext context, int viewId, String name, WritableMap payload) {
        sent.add(new Event(viewId, name, payload));
    }

    public static synchronized void dispatch(PlayerViewContext context, int viewId, String name, WritableMap payload) {
        sent.add(new Event(viewId, name, payload));
    }
}
