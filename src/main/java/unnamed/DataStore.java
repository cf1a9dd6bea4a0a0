package unnamed;

/** A document store instance; its client comes from clientProvider. */
public final class DataStore {
    public final ClientProvider clientProvider;

    public DataStore(ClientProvider clientProvider) {
        this.clientProvider = clientProvider;
    }
}
