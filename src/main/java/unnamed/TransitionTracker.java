package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Flags per transition id, set by the transition starter ("rootLost": the root view went away).
 */
public class TransitionTracker {
    public final Map<String, Set<String>> flags = new HashMap<>();

    public boolean hasFlag(String id, String flag) {
        Set<String> set = flags.get(id);
        return set != null && set.contains(flag);
    }
}
