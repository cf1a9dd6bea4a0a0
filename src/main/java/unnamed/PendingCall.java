package unnamed;

/** A call created for a request, not yet run. */
public final class PendingCall {
    public final CallRequest request;
    public final Object context;

    public PendingCall(CallRequest request, Object context) {
        this.request = request;
        this.context = context;
    }
}
