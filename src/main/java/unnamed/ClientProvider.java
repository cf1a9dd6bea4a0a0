package unnamed;

/** Makes the store client on first use; callers hold this object's lock. */
public final class ClientProvider {
    public final LocalStoreBackend backend;
    public StoreClient client;

    public ClientProvider(LocalStoreBackend backend) {
        this.backend = backend;
    }

    public void ensureInitialized() {
        if (client == null) client = new StoreClient(backend);
    }
}
