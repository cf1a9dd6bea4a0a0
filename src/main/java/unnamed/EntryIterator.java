/*
 * Walks the builder's entries map directly, handing out its Map.Entry objects, and removal edits
 * that map itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/** Iterates a {@link MapBuilder}'s entries; remove() keeps its count. */
public class EntryIterator implements Iterator {
    public final MapBuilder builder;
    private final Iterator<Map.Entry<Object, Object>> entries;

    public EntryIterator(MapBuilder builder) {
        this.builder = builder;
        this.entries = builder.entries.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        return entries.next();
    }

    @Override
    public void remove() {
        entries.remove();
        // Re-read from the map after removal, so count always matches entries' size.
        builder.count = builder.entries.size();
    }
}
