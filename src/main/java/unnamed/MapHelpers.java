package unnamed;

import java.util.Collections;
import java.util.Map;

import kotlin.Pair;

public final class MapHelpers {
    /** A HashMap capacity that holds n entries without rehashing. */
    public static int capacityFor(int n) {
        if (n < 3) return n + 1;
        if (n < (1 << 30)) return (int) (n / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }

    public static Map mapOf(Pair pair) {
        return Collections.singletonMap(pair.getFirst(), pair.getSecond());
    }
}
