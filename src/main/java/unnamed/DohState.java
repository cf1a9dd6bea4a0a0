package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** One DoH configuration: its servers, query options, answer cache and a key failures report. */
public final class DohState {
    public final LinkedHashMap<String, CacheEntry> cache = new LinkedHashMap<>();
    public final ArrayList servers;
    public final QueryOptions options;
    public final Object key;

    public DohState(Object key, ArrayList servers, QueryOptions options) {
        this.key = key;
        this.servers = servers;
        this.options = options;
    }
}
