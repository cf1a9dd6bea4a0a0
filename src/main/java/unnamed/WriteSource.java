package unnamed;

/** What a disk-cache write reads (source) and how it copies it (config). */
public final class WriteSource {
    public final StreamSource source;
    public final CopyConfig config;

    public WriteSource(StreamSource source, CopyConfig config) {
        this.source = source;
        this.config = config;
    }
}
