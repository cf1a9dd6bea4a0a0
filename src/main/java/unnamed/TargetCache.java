package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Targets by query and the documents each matches. The tracker hears of every change: a key a
 * target drops may have lost its last reference, so it becomes an eviction candidate
 * (tracker.addReference); a key a target gains stops being one (tracker.removeReference).
 */
public final class TargetCache {
    public final PinnedKeys references = new PinnedKeys();
    public final Map targets = new HashMap();
    public KeyReferenceTracker tracker;

    public void addMatchingKey(DocumentKey key, int targetId) {
        references.addReference(key, targetId);
        tracker.removeReference(key);
    }

    public void removeMatchingKey(DocumentKey key, int targetId) {
        references.removeReference(key, targetId);
        tracker.addReference(key);
    }
}
