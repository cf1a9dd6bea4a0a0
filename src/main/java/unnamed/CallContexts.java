package unnamed;

import java.util.LinkedHashMap;

public final class CallContexts {
    /** A fresh, empty context: each call gets its own. */
    public static Object create() {
        return new LinkedHashMap<>();
    }
}
