package unnamed;

import java.util.HashMap;

/** Name to node map of a vector drawable (android.util.ArrayMap is final). */
public final class ArrayMap extends HashMap<String, Object> {
    public ArrayMap(int capacity) {
        super(capacity);
    }
}
