package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Adapters by the class they handle. Class initialisers register into the shared INSTANCE. */
public final class TypeRegistry {
    public static final TypeRegistry INSTANCE = new TypeRegistry();

    public final Map entries = new LinkedHashMap();

    /** The adapter is filed under the class at the head of its chain. */
    public static void register(Object adapter) {
        synchronized (INSTANCE) {
            INSTANCE.entries.put(((TypeChain) adapter).key, adapter);
        }
    }

    public static Object wrapRecursive(int depth, Object adapter) {
        return TypeChain.step(depth, adapter);
    }
}
