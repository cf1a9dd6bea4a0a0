package unnamed;

/** An image url and its version; a new version reloads the same url. */
public final class CardImage {
    public final String url;
    public final Object version;

    public CardImage(String url, Object version) {
        this.url = url;
        this.version = version;
    }
}
