package unnamed;

public final class PlayerEventDispatcher {
    // A TaskHandler; forwarders cast it when posting.
    public final Object handler;
    // Where the posted tasks deliver the events.
    public final LoadEventListener listener;

    public PlayerEventDispatcher(Object handler, LoadEventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
