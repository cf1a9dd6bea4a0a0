package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;

public final class MapMerger {
    /** A copy of first with second's entries put over it; a missing map counts as empty. */
    public static LinkedHashMap mergeMaps(LinkedHashMap first, LinkedHashMap second) {
        LinkedHashMap result = first == null ? new LinkedHashMap() : new LinkedHashMap(first);
        if (second != null) result.putAll(second);
        return result;
    }

    public static Map plus(Map left, Map right) {
        LinkedHashMap result = new LinkedHashMap(left);
        result.putAll(right);
        return result;
    }

    public static Map toMap(List pairs) {
        return MapFactory.fromPairs((Pair[]) pairs.toArray(new Pair[0]));
    }

    /** The value for key, which must be present (a stored null counts). */
    public static Object getValue(Object key, Map map) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }
}
