package unnamed;

import java.util.LinkedHashMap;

/** Registered modules by name, in registration order. */
public final class ModuleRegistry {
    public LinkedHashMap<String, ModuleEntry> modules = new LinkedHashMap<>();
}
