package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * File-backed cache: each key holds non-overlapping spans, each stored in its own file, plus
 * its metadata (the content length once known). A hole is locked by one writer at a time.
 */
public final class CacheImpl implements Cache {
    private final Map<String, TreeMap<Long, CacheSpan>> spans = new HashMap<>();
    private final Map<String, Map<String, Long>> metadata = new HashMap<>();
    private final Map<String, CacheSpan> lockedHoles = new HashMap<>();

    public synchronized void addSpan(String key, long position, File file) {
        spans.computeIfAbsent(key, k -> new TreeMap<>()).put(position, new CacheSpan(position, file.length(), true, file));
    }

    public synchronized void setContentLength(String key, long length) {
        getContentMetadata(key).put(ContentMetadataUtil.KEY_CONTENT_LENGTH, length);
    }

    public synchronized Map<String, Long> getContentMetadata(String key) {
        return metadata.computeIfAbsent(key, k -> new HashMap<>());
    }

    public synchronized boolean isCached(long position, String key) {
        return spanAt(position, key) != null;
    }

    /**
     * Cached bytes from position on, across adjacent spans, at most max. At a hole: minus the
     * hole's length up to the next span (or -max).
     */
    public synchronized long getCachedLength(long position, long max, String key) {
        long end = position;
        CacheSpan span;
        while (end - position < max && (span = spanAt(end, key)) != null) {
            end = span.position + span.length;
        }
        if (end > position) {
            return Math.min(end - position, max);
        }
        TreeMap<Long, CacheSpan> keySpans = spans.get(key);
        Long next = keySpans == null ? null : keySpans.higherKey(position);
        return -(next == null ? max : Math.min(next - position, max));
    }

    /**
     * The cached span holding position, or a locked hole span for its writer; null while another
     * writer holds the hole.
     */
    public synchronized CacheSpan startReadWrite(long position, long length, String key) throws CacheException {
        CacheSpan span = spanAt(position, key);
        if (span != null) {
            if (!span.file.exists()) {
                spans.get(key).remove(span.position);
                throw new CacheException("Span file missing: " + span.file);
            }
            return span;
        }
        if (lockedHoles.containsKey(key)) {
            return null;
        }
        CacheSpan hole = new CacheSpan(position, length, false, null);
        lockedHoles.put(key, hole);
        return hole;
    }

    public synchronized void releaseHoleSpan(CacheSpan span) {
        lockedHoles.values().remove(span);
    }

    private CacheSpan spanAt(long position, String key) {
        TreeMap<Long, CacheSpan> keySpans = spans.get(key);
        Map.Entry<Long, CacheSpan> entry = keySpans == null ? null : keySpans.floorEntry(position);
        return entry != null && position < entry.getKey() + entry.getValue().length ? entry.getValue() : null;
    }
}
