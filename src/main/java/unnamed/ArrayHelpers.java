/*
 * Wraps an array as a fixed-size list that writes through to that array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayHelpers {
    public static List collectionOf(Object[] items) {
        return Arrays.asList(items);
    }
}
