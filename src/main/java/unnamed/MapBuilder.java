package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Insertion-ordered mutable map; {@link #count} follows every change. */
public final class MapBuilder {
    public final LinkedHashMap<Object, Object> entries;
    public int count;

    public MapBuilder(Map<?, ?> initial) {
        entries = new LinkedHashMap<>(initial);
        count = entries.size();
    }

    public Object get(Object key) {
        return entries.get(key);
    }

    public boolean containsKey(Object key) {
        return entries.containsKey(key);
    }

    public Object remove(Object key) {
        Object old = entries.remove(key);
        count = entries.size();
        return old;
    }

    /** Removes the key only while it maps to an equal value (null included). */
    public boolean remove(Object key, Object value) {
        boolean removed = entries.remove(key, value);
        count = entries.size();
        return removed;
    }

    public void clear() {
        entries.clear();
        count = 0;
    }
}
