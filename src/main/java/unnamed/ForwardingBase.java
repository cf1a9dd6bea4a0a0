package unnamed;

/** Hands its calls to the delegate. */
public abstract class ForwardingBase {
    public final Delegate delegate;

    protected ForwardingBase(Delegate delegate) {
        this.delegate = delegate;
    }
}
