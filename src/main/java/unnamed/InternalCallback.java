package unnamed;

/** The owner's hook for App Check token changes. */
public final class InternalCallback {
    public final AppCheckTokenProvider owner;

    public InternalCallback(AppCheckTokenProvider owner) {
        this.owner = owner;
    }
}
