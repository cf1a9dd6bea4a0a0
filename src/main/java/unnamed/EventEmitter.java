package unnamed;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/** Sends view events to JS: through the view's React context, to RCTEventEmitter. */
public class EventEmitter {
    public static void emit(HostViewContext context, int viewId, String name, WritableMap payload) {
        context.getJSModule(RCTEventEmitter.class).receiveEvent(viewId, name, payload);
    }

    public static void dispatch(PlayerViewContext context, int viewId, String name, WritableMap payload) {
        context.getJSModule(RCTEventEmitter.class).receiveEvent(viewId, name, payload);
    }
}
