/*
 * Wraps one CallDispatcher in a final field set at construction.
 */
package unnamed;

public final class DispatcherHolder {
    public final CallDispatcher dispatcher;

    public DispatcherHolder(CallDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
