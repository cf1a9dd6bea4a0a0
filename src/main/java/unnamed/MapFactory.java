package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class MapFactory {
    /** Pairs in order; a later pair with the same key wins. */
    public static Map fromPairs(Pair[] pairs) {
        Map map = new LinkedHashMap(MapHelpers.capacityFor(pairs.length));
        for (Pair pair : pairs) map.put(pair.getFirst(), pair.getSecond());
        return map;
    }
}
