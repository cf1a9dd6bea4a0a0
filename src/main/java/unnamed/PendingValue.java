package unnamed;

/** A value waiting to be registered with its owner (TaskInvoker kind 16). */
public class PendingValue {
    public InstanceRegistrar owner;
    public Object initial;
}
