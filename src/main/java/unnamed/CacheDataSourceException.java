package unnamed;

import java.io.IOException;

/** The data at position is not in the cache and nothing is downloading it. */
public final class CacheDataSourceException extends IOException {
    public final long position;

    public CacheDataSourceException(long position) {
        super("Not cached at " + position);
        this.position = position;
    }
}
