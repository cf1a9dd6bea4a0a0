package unnamed;

/**
 * An owner with a lifecycle. Registered observers get ON_START, ON_STOP and ON_DESTROY through
 * their @HandlesEvent methods.
 */
public interface LifecycleSource {
    void register(Object observer, LifecycleBinding binding);
}
