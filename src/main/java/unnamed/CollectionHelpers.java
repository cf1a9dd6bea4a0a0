/*
 * Small list and set helpers that build a new ArrayList, HashSet or LinkedHashSet from their
 * inputs instead of changing those inputs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionHelpers {
    public static List plus(Collection items, Iterable more) {
        ArrayList result = new ArrayList(items);
        ListHelpers.addAll(result, more);
        return result;
    }

    public static List toMutableList(Collection items) {
        return new ArrayList(items);
    }

    public static Object firstOrNull(List list) {
        // Returns null both for an empty list and for a list whose first element is null.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Elements of a that are also in b, in a's order. */
    public static Set intersect(Iterable a, Iterable b) {
        Set result = new LinkedHashSet();
        ListHelpers.addAll(result, a);
        // b is hashed once, so each retain check is a set lookup, and duplicates in a collapse:
        // a=[3,1,3,2] with b=[2,3] gives [3,2].
        result.retainAll(toHashSet(b));
        return result;
    }

    public static Set toHashSet(Iterable items) {
        HashSet result = new HashSet();
        ListHelpers.addAll(result, items);
        return result;
    }
}
