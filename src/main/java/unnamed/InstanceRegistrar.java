package unnamed;

/** Registers a remembered value so it is saved with the state it belongs to. */
public interface InstanceRegistrar {
    Object register(PendingValue pending, Object value);
}
