package unnamed;

/** Wraps a remembered object; lookups see through it to key. */
public final class KeyHolder {
    public final Object key;

    public KeyHolder(Object key) {
        this.key = key;
    }
}
