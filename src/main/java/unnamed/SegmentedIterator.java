package unnamed;

import java.util.Map;

/** Iterates a {@link MapBuilder}'s keys; {@link #path} holds the per-level cursors it was given. */
public final class SegmentedIterator extends EntryIterator {
    public final NodeIterator[] path;

    public SegmentedIterator(MapBuilder builder, NodeIterator[] path) {
        super(builder);
        this.path = path;
    }

    @Override
    public Object next() {
        return ((Map.Entry) super.next()).getKey();
    }
}
