package unnamed;

/** Creates calls until it is closed; callers check closed and create under lock. */
public final class CallDispatcher {
    public final Object lock = new Object();
    public boolean closed;

    public Object newCall(CallRequest request, Object context) {
        return new PendingCall(request, context);
    }
}
