/*
 * Wraps varargs in a read-only list, choosing the shared empty list, a singleton list or an
 * unmodifiable view by argument count.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ImmutableLists {
    public static List immutableListOf(Object... elements) {
        final int length = elements.length;
        List target;
        if (length != 0) {
            if (length != 1) {
                // Arrays.asList is backed by the varargs array, so the view shows later writes a
                // caller makes to an array it passed in.
                List asList = Arrays.asList(elements);
                target = Collections.unmodifiableList(asList);
            } else {
                Object singleton = elements[0];
                target = Collections.singletonList(singleton);
            }
        } else {
            target = Collections.EMPTY_LIST;
        }
        return target;
    }
}
