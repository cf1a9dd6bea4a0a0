package unnamed;

/** A reference from a target or batch (id) to a document; ordered by key, then id. */
public final class KeyReference implements Comparable<KeyReference> {
    public final DocumentKey key;
    public final int id;

    public KeyReference(DocumentKey key, int id) {
        this.key = key;
        this.id = id;
    }

    @Override
    public int compareTo(KeyReference other) {
        int byKey = key.compareTo(other.key);
        return byKey != 0 ? byKey : Integer.compare(id, other.id);
    }
}
