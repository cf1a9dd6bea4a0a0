/*
 * Map of cached documents. removeAll drops every entry whose key is in the given collection.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** Cached documents by DocumentKey. */
public final class DocumentCache {
    public final Map documents = new HashMap();

    public void removeAll(Collection keys) {
        // Removing through keySet also drops the values; keys not in the map are ignored.
        documents.keySet().removeAll(keys);
    }
}
