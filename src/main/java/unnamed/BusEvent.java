package unnamed;

/** An event published on a bus; type picks its listeners. */
public class BusEvent {
    public final Object type;

    public BusEvent(Object type) {
        this.type = type;
    }
}
