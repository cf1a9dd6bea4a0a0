/*
 * Final subclass that only hands its delegate to ForwardingBase.
 */
package unnamed;

public final class ForwardingWrapper extends ForwardingBase {
    public ForwardingWrapper(final Delegate delegate) {
        super(delegate);
    }
}
