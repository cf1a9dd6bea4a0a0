package unnamed;

/** Where and how urgently events are delivered; extras may be null. */
public final class BackendContext {
    public final String backendName;
    public final byte[] extras;
    public final DeliveryPriority priority;

    public BackendContext(String backendName, byte[] extras, DeliveryPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
