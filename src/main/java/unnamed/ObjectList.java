package unnamed;

import java.util.Arrays;

/** A growable array whose backing store is read directly. */
public final class ObjectList {
    public Object[] items = new Object[4];
    public int size;

    public void add(Object item) {
        if (size == items.length) items = Arrays.copyOf(items, size * 2);
        items[size++] = item;
    }
}
