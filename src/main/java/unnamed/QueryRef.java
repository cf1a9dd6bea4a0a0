package unnamed;

/** A query of one store. */
public final class QueryRef {
    public final DataStore store;
    public final CoreQuery query;

    public QueryRef(DataStore store, CoreQuery query) {
        this.store = store;
        this.query = query;
    }
}
