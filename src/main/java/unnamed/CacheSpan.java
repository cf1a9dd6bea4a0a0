package unnamed;

import java.io.File;

/** A run of bytes of one key: cached in file, or a hole (isCached false, file null). */
public final class CacheSpan {
    public final long position;
    public final long length;
    public final boolean isCached;
    public final File file;

    public CacheSpan(long position, long length, boolean isCached, File file) {
        this.position = position;
        this.length = length;
        this.isCached = isCached;
        this.file = file;
    }
}
