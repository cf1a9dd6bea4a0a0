package unnamed;

/** A child's name within its parent; names order by their key text. */
public abstract class ChildName implements Comparable {
    public final String key;

    protected ChildName(String key) {
        this.key = key;
    }

    public final int compareNames(ChildName other) {
        return key.compareTo(other.key);
    }
}
