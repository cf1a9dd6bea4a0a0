package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The process's experiment flags and how their values are found. */
public final class Experiments {
    public static final Experiments instance = new Experiments();

    public final FlagRegistry registry = new FlagRegistry();
    public final FlagResolver resolver = new FlagResolver();

    public static final class FlagRegistry {
        public final ArrayList<ExperimentFlag> flags = new ArrayList<>();
        public final ArrayList<ExperimentFlag> coreFlags = new ArrayList<>();
        public final ArrayList<ExperimentFlag> coreServiceFlags = new ArrayList<>();
    }

    public static final class FlagResolver {
        /** When set, flags fall back to their override values instead of their defaults. */
        public volatile boolean useOverrides;
        /** Values read for flags, by key. */
        public final Map<String, Object> values = new ConcurrentHashMap<>();

        public Object lookup(ExperimentFlag flag) {
            Object value = values.get(flag.key);
            return value != null ? value : flag.getValue();
        }
    }
}
