package unnamed;

import java.util.List;

/** Resolved addresses valid until expiresAt; id is set by the cache that registers it. */
public final class CacheEntry {
    public final long expiresAt;
    public final List addresses;
    public int id;

    public CacheEntry(long expiresAt, List addresses) {
        this.expiresAt = expiresAt;
        this.addresses = addresses;
    }
}
