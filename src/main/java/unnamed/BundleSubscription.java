package unnamed;

/** A saved-state provider; with no receiver it saves nothing (TaskInvoker kind 17). */
public class BundleSubscription {
    public BundleReceiver receiver;
}
