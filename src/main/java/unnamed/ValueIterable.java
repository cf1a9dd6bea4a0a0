/*
 * Concatenates two iterators lazily, taking from first until it ends and only then from second.
 */
package unnamed;

import java.util.Iterator;

/** Runs through the first iterator, then the second. */
public final class ValueIterable implements Iterator<Object> {
    public final Iterator first;
    public final Iterator second;

    public ValueIterable(Iterator first, Iterator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean hasNext() {
        return first.hasNext() || second.hasNext();
    }

    @Override
    public Object next() {
        // Once both are exhausted, the call falls through to second.next().
        return first.hasNext() ? first.next() : second.next();
    }
}
