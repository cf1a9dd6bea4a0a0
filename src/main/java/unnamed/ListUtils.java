/*
 * Small list helpers: a get that returns null when out of range, a string joiner built on one
 * StringBuilder, and a copy with one element appended.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListUtils {
    /**
     * Any index outside 0..size-1, such as -1 or size, gives null instead of throwing, so a stored
     * null looks the same.
     */
    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Kotlin's joinToString; null prefix/postfix mean "", a null transform String.valueOf. The
     * mask only said which arguments were defaulted. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
                                      CharSequence postfix, Function1 transform, int mask) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        // The separator goes before every item but the first: items 1 and 2 with ", ", prefix "["
        // and postfix "]" give "[1, 2]".
        boolean first = true;
        for (Object item : items) {
            if (!first) sb.append(separator);
            first = false;
            // A transform must return a CharSequence, or the cast throws.
            sb.append(transform == null ? String.valueOf(item) : (CharSequence) transform.invoke(item));
        }
        return sb.append(postfix == null ? "" : postfix).toString();
    }

    public static String join(Iterable items, CharSequence separator, CharSequence prefix,
                              CharSequence postfix, Function1 transform, int mask) {
        return joinToString(items, separator, prefix, postfix, transform, mask);
    }

    /**
     * Builds a new list one larger than items, so the input is not added to.
     */
    public static List plus(Collection items, Object element) {
        ArrayList result = new ArrayList(items.size() + 1);
        result.addAll(items);
        result.add(element);
        return result;
    }
}
