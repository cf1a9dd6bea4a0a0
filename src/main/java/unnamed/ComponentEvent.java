package unnamed;

/** An event between components, with its payload. */
public final class ComponentEvent {
    public final Object payload;

    public ComponentEvent(Object payload) {
        this.payload = payload;
    }
}
