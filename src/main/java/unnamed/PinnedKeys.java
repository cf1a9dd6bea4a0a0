package unnamed;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A set of (document, id) references, searchable by document and by id. It serves as the
 * in-memory pins, a target cache's references and a mutation queue's references.
 */
public final class PinnedKeys {
    private final TreeSet<KeyReference> byKey = new TreeSet<>();
    private final TreeMap<Integer, TreeSet<DocumentKey>> byId = new TreeMap<>();

    public void addReference(DocumentKey key, int id) {
        byKey.add(new KeyReference(key, id));
        byId.computeIfAbsent(id, i -> new TreeSet<>()).add(key);
    }

    public void removeReference(DocumentKey key, int id) {
        byKey.remove(new KeyReference(key, id));
        TreeSet<DocumentKey> keys = byId.get(id);
        if (keys != null && keys.remove(key) && keys.isEmpty()) {
            byId.remove(id);
        }
    }

    public boolean containsKey(DocumentKey key) {
        KeyReference first = byKey.ceiling(new KeyReference(key, Integer.MIN_VALUE));
        return first != null && first.key.equals(key);
    }

    /** The keys id references, in key order. */
    public Iterable keysForTarget(int id) {
        TreeSet<DocumentKey> keys = byId.getOrDefault(id, new TreeSet<>());
        return () -> new SortedIterator(keys.iterator());
    }

    public void removeTarget(int id) {
        TreeSet<DocumentKey> keys = byId.remove(id);
        if (keys != null) {
            for (DocumentKey key : keys) {
                byKey.remove(new KeyReference(key, id));
            }
        }
    }

    /** References at or after from, ordered by key and then id. */
    public SortedIterator iteratorFrom(KeyReference from) {
        return new SortedIterator(byKey.tailSet(from, true).iterator());
    }
}
