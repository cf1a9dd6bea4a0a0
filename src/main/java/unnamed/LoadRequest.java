package unnamed;

/** A bundle download; listener hears how it ends. */
public final class LoadRequest {
    public final ResultCallback listener;

    public LoadRequest(ResultCallback listener) {
        this.listener = listener;
    }
}
