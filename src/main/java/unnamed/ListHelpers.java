package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListHelpers {
    public static boolean addAll(Collection target, Iterable items) {
        boolean changed = false;
        for (Object item : items) changed |= target.add(item);
        return changed;
    }

    /** Removes every element the predicate accepts; true if any was removed. */
    public static boolean removeAll(List list, Function1 predicate) {
        boolean removed = false;
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            if ((Boolean) predicate.invoke(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** The size when known, else the default (a sizing hint only). */
    public static int sizeOrDefault(Iterable items, int defaultSize) {
        return items instanceof Collection ? ((Collection) items).size() : defaultSize;
    }

    public static List single(Object item) {
        return Collections.singletonList(item);
    }
}
