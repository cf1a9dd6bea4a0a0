package unnamed;

/** Ties an observer to the lifecycle source it is registered with. */
public final class LifecycleBinding {
    public LifecycleSource source;
    public final Object observer;

    public LifecycleBinding(Object observer) {
        this.observer = observer;
    }
}
