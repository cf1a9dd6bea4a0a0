package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists that callers go on adding to. */
public final class ListFactory {
    public static List of(Object[] items) {
        return mutableOf(items);
    }

    public static ArrayList mutableOf(Object[] items) {
        return new ArrayList(Arrays.asList(items));
    }
}
