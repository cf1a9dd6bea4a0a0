package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/** The size each extension processor shares a stream at, for the given kinds; empty for none. */
public final class StreamConfig {
    public final Map sizes;
    public final Set kinds;

    public StreamConfig() {
        this(Collections.emptyMap(), Collections.emptySet());
    }

    public StreamConfig(Map sizes, Set kinds) {
        this.sizes = sizes;
        this.kinds = kinds;
    }
}
