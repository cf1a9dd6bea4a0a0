package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class CollectionUtils {
    /** A fixed-size view of the array; callers only read it. */
    public static <T> List<T> listOf(T[] items) {
        return Arrays.asList(items);
    }

    public static NodeList newList() {
        return new NodeList();
    }

    /** Finishes a list started by newList(); the result is read-only, as Kotlin's buildList. */
    public static List build(NodeList list) {
        return Collections.unmodifiableList(list);
    }

    public static Object first(Iterable items) {
        Iterator it = items.iterator();
        if (!it.hasNext()) throw new NoSuchElementException("Collection is empty.");
        return it.next();
    }
}
