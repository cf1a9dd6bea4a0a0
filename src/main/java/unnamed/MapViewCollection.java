/*
 * A live set view over a MapBuilder. Kind 0 treats members as entries and any other kind treats
 * them as keys. Every query and removal goes straight to the backing map. Size and clear behave
 * the same for both kinds. Contains, iterator and remove switch on kind to read their argument
 * either as a Map.Entry or as a bare key. Adding through either view is rejected, so inserts must
 * go through the map itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/** Entry view (kind 0) or key view (any other kind) of a {@link MapBuilder}. */
public final class MapViewCollection extends BaseMutableSet {
    /**
     * Fixed at construction; only the value 0 selects entry behaviour, and every other value,
     * negative included, selects key behaviour.
     */
    public final int kind;
    /**
     * Shared with its owner, so clear and remove through this view change the owner's map
     * directly.
     */
    public final MapBuilder map;

    public MapViewCollection(int kind, MapBuilder map) {
        super(0);
        this.kind = kind;
        this.map = map;
    }

    @Override // unnamed.BaseMutableSet
    public final int getSize() {
        switch (this.kind) {
            case 0:
                return this.map.count;
            default:
                return this.map.count;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object obj) {
        switch (this.kind) {
            case 0: {
                Map.Entry entry = (Map.Entry) obj;
                throw new UnsupportedOperationException();
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        switch (this.kind) {
            case 0:
                this.map.clear();
                return;
            default:
                this.map.clear();
                return;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(Object obj) {
        switch (this.kind) {
            case 0: {
                boolean found = false;
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    MapBuilder map = this.map;
                    Object value = map.get(key);
                    if (value != null) {
                        found = value.equals(entry.getValue());
                    } else if (entry.getValue() == null && map.containsKey(entry.getKey())) {
                        found = true;
                    }
                }
                return found;
            }
            default:
                return this.map.containsKey(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new EntryIterator(this.map);
            default: {
                NodeIterator[] path = new NodeIterator[8];
                for (int i = 0; i < 8; i++) {
                    path[i] = new NodeCursor(1);
                }
                return new SegmentedIterator(this.map, path);
            }
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        boolean removed = false;
        switch (this.kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    removed = this.map.remove(key, value);
                }
                return removed;
            default: {
                MapBuilder map = this.map;
                if (map.containsKey(obj)) {
                    map.remove(obj);
                    removed = true;
                }
                return removed;
            }
        }
    }
}
