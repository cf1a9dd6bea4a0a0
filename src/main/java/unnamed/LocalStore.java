package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The local caches that decide whether a document is still referenced. */
public final class LocalStore {
    public final TargetCache targetCache = new TargetCache();
    public final Map mutationQueues = new HashMap();
    public final DocumentCache documentCache = new DocumentCache();
}
