package unnamed;

/** Ties a listener to the notifier it subscribes to. */
public final class NotifierBinding {
    public Notifier notifier;
    public final Object listener;

    public NotifierBinding(Object listener) {
        this.listener = listener;
    }
}
