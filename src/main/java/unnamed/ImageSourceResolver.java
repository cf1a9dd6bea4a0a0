package unnamed;

/** Turns a card image into a loadable source. */
public final class ImageSourceResolver {
    /** A card image's url; its version only changes the rail's cache key. */
    public static final class UrlSource implements ImageSource {
        public final String url;

        UrlSource(String url) {
            this.url = url;
        }
    }

    /** Null for a missing image or one without a url. */
    public static ImageSource resolve(CardImage image) {
        return image == null || image.url == null || image.url.isEmpty() ? null : new UrlSource(image.url);
    }
}
