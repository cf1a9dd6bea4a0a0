package unnamed;

/** Gives the owner the App Check provider when the registrar has one. */
public final class ListenerAdapter {
    public final AppCheckTokenProvider owner;

    public ListenerAdapter(AppCheckTokenProvider owner, int kind) {
        this.owner = owner;
    }

    public void onAvailable(AppCheckProvider provider) {
        synchronized (owner) {
            owner.provider = provider;
        }
    }
}
