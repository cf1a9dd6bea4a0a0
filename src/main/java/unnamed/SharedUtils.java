package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SharedUtils {
    /** Registered binding chains, in registration order. */
    public static final List registered = new ArrayList();
    /** Switched on where only FIPS-approved algorithms may run. */
    public static boolean fipsOnly;

    /** 1 marks an algorithm without FIPS approval, which is refused in FIPS-only mode. */
    public static boolean isFipsCompatible(int compatibility) {
        return compatibility != 1 || !fipsOnly;
    }

    public static synchronized void register(Object chain) {
        registered.add(chain);
    }

    public static Object typed(Class type, Object inner) {
        return TypeChain.link(type, inner);
    }

    public static Object indexed(int index, Object inner) {
        return TypeChain.step(index, inner);
    }
}
