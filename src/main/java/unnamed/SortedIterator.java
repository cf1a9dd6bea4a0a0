/*
 * Passes hasNext and next straight to the wrapped iterator, so the order comes from delegate.
 */
package unnamed;

import java.util.Iterator;

/** Walks a sorted collection in order. */
public final class SortedIterator implements Iterator {
    public final Iterator delegate;

    public SortedIterator(Iterator delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    /**
     * remove keeps the Iterator default, which throws UnsupportedOperationException.
     */
    @Override
    public Object next() {
        return delegate.next();
    }
}
