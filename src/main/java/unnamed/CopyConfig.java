package unnamed;

/** How a disk cache copies data into its files. */
public final class CopyConfig {
    public final ByteStreams copier;

    public CopyConfig(ByteStreams copier) {
        this.copier = copier;
    }
}
