/*
 * Reads one cache key's bytes straight from the cached span files, keeping a RandomAccessFile open
 * on the span under the current position and reusing it until the position reaches that span's
 * end. open sets the start position and the byte budget, and read loops until it can return data
 * or -1, or it throws. When a span is missing, the loop either fails at once or, given a Progress,
 * waits on it and tries again. Each successful read moves position forward, lowers bytesRemaining
 * and raises progress.readPosition, waking threads that wait on its lock.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads data from a {@link Cache}.
 */
public final class CacheDataSource extends BaseDataSource {

    public final Cache cache;
    public final String key;
    public final Progress progress;

    public long position;
    /**
     * -1 means unbounded; otherwise it counts down, and read returns -1 once it reaches 0.
     */
    public long bytesRemaining;
    public boolean opened;
    public Uri uri;
    public RandomAccessFile cacheFile;
    /**
     * Absolute offset where the span under cacheFile ends; 0 when no file is open.
     */
    public long cacheFileEnd;

    /**
     * Constructs a CacheDataSource.
     *
     * @param cache    The cache from which to read data.
     * @param key      The unique key for the data in the cache.
     * @param progress When null, reads throw unless the needed data is already cached.
     */
    public CacheDataSource(Cache cache, String key, Progress progress) {
        super(false);
        this.cache = cache;
        this.key = key;
        this.progress = progress;
        this.bytesRemaining = -1L;
    }

    @Override
    public final long open(DataSpec dataSpec) throws DataSourceException, CacheDataSourceException {
        uri = dataSpec.uri;
        position = dataSpec.position;
        onOpenStart();
        if (progress != null) {
            progress.waitForPosition(position);
            progress.notifyPosition(position);
        } else {
            if (!((CacheImpl) cache).isCached(position, key)) {
                throw new CacheDataSourceException(position);
            }
        }
        long contentLength = ContentMetadataUtil.getContentLength(((CacheImpl) cache).getContentMetadata(key));
        // Starting exactly at the known length passes here, and reads then return -1; only a start
        // beyond it fails.
        if (contentLength != -1L && position > contentLength) {
            throw new DataSourceException(2008);
        }
        // An explicit length wins, else the rest of the content, e.g. length 1000 from position
        // 400 leaves 600, else -1 for unknown.
        bytesRemaining =
                dataSpec.length != -1L
                        ? dataSpec.length
                        : contentLength != -1L
                        ? (contentLength - position)
                        : -1L;
        opened = true;
        onOpenComplete(dataSpec);
        return bytesRemaining;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        try {
            // A zero-length request returns 0 before the end checks, even at end of input.
            if (length == 0) {
                return 0;
            } else if (bytesRemaining == 0) {
                return -1;
            } else {
                while (true) {
                    // Checked on every pass of the loop, including after a wait, so reaching a
                    // known length ends the read with -1.
                    long contentLength = ContentMetadataUtil.getContentLength(((CacheImpl) cache).getContentMetadata(key));
                    if (contentLength != -1L && position >= contentLength) {
                        return -1;
                    }

                    RandomAccessFile cf;
                    // The open file is reused only while position lies inside its span.
                    if (this.cacheFile != null && position < cacheFileEnd) {
                        cf = this.cacheFile;
                    } else {
                        long position = this.position;
                        // The old file is closed before a new span is looked up, so at most one
                        // span file is held at a time.
                        RandomAccessFile staleFile = this.cacheFile;
                        if (staleFile != null) {
                            this.cacheFile = null;
                            cacheFileEnd = 0;
                            try {
                                staleFile.close();
                            } catch (Throwable ignored) {
                            }
                        }

                        CacheImpl cacheImpl = (CacheImpl) cache;
                        // Zero or less is treated the same as finding no data at this position.
                        long left = cacheImpl.getCachedLength(position, Long.MAX_VALUE, key);
                        if (left <= 0) {
                            cf = null;
                        } else {
                            CacheSpan span = null;
                            try {
                                // A CacheException here is handled like finding no span.
                                span = cacheImpl.startReadWrite(position, left, key);
                            } catch (CacheException ignored) {
                            }
                            if (span == null) {
                                cf = null;
                            } else {
                                long spanPosition = span.position;
                                // A span that is not cached is released again and counts as no
                                // data.
                                if (!span.isCached) {
                                    cacheImpl.releaseHoleSpan(span);
                                    cf = null;
                                } else {
                                    File file = span.file;
                                    if (file == null) {
                                        cf = null;
                                    } else {
                                        try {
                                            cf = new RandomAccessFile(file, "r");
                                            // Offsets inside the file are relative to the span
                                            // start: position 1500 in a span starting at 1000
                                            // seeks to 500.
                                            cf.seek(position - spanPosition);
                                            this.cacheFile = cf;
                                            cacheFileEnd = spanPosition + span.length;
                                        } catch (IOException ignored) {
                                            cf = null;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // With no file to read, a Progress lets the loop wait for the position and
                    // retry; without one the read stops here.
                    if (cf == null) {
                        if (progress == null) {
                            throw new CacheDataSourceException(position);
                        }
                        progress.waitForPosition(position);
                        progress.notifyPosition(position);
                        continue;
                    }

                    // Capped by the span end and by bytesRemaining: length 4096, 300 bytes to the
                    // span end and 100 remaining reads 100.
                    long readLength = Math.min(length, cacheFileEnd - position);
                    if (bytesRemaining != -1L) {
                        readLength = Math.min(readLength, bytesRemaining);
                    }
                    int bytesRead = cf.read(buffer, offset, (int) readLength);
                    // An empty read drops the file, so the next pass looks up the span at the same
                    // position again.
                    if (bytesRead <= 0) {
                        RandomAccessFile file = this.cacheFile;
                        if (file == null) {
                            continue;
                        }
                        this.cacheFile = null;
                        cacheFileEnd = 0;
                        try {
                            file.close();
                        } catch (Throwable ignored) {
                        }
                        continue;
                    }

                    position += bytesRead;
                    if (bytesRemaining != -1L) {
                        bytesRemaining -= bytesRead;
                    }
                    onBytesRead(bytesRead);
                    // Checked again under the lock so readPosition only ever grows and waiters are
                    // woken only when it does.
                    if (progress != null && position > progress.readPosition) {
                        synchronized (progress.lock) {
                            if (position > progress.readPosition) {
                                progress.readPosition = position;
                                progress.lock.notifyAll();
                            }
                        }
                    }
                    return bytesRead;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from file access without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final void close() {
        // close can run more than once: any file is dropped each time, and onClose runs only if
        // open completed since the last close.
        RandomAccessFile file = cacheFile;
        if (file != null) {
            this.cacheFile = null;
            cacheFileEnd = 0;
            try {
                file.close();
            } catch (Throwable ignored) {
            }
        }
        uri = null;
        if (opened) {
            opened = false;
            onClose();
        }
    }
}
