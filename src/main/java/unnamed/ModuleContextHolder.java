package unnamed;

import java.util.LinkedHashMap;

/** An app context whose registry finds services by the interface they implement. */
public class ModuleContextHolder {
    private final Registry registry = new Registry();

    public Registry registry() {
        return registry;
    }

    public static final class Registry {
        public final Services services = new Services();
    }

    public static final class Services {
        public final LinkedHashMap byType = new LinkedHashMap();
    }
}
