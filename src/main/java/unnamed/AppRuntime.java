package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A module runtime: its registry, its services keyed by type, and its JS side. */
public class AppRuntime {
    public ModuleRegistry registry = new ModuleRegistry();
    public Container container = new Container();
    public JsRuntime bridge;

    /** Services of the runtime, keyed by their class (for example EventEmitter.class). */
    public static final class Container {
        public final Map<Object, Object> map = new HashMap<>();
    }
}
