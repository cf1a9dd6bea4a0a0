package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Errors {
    /** Reports that callers recover from (they return null); read by whoever inspects them. */
    public static final List<String> reported = new ArrayList<>();

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static synchronized void report(Object type, String message) {
        reported.add(message + type);
    }

    public static synchronized void unknownIndex(String index) {
        reported.add("Unknown property index: " + index);
    }
}
