package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Precondition helpers. INSTANCE doubles as the default loudness parameter updater, which hands
 * the Bundle back unchanged.
 */
public final class Checks implements Function1<Object, Object> {
    public static final Checks INSTANCE = new Checks();

    @Override
    public Object invoke(Object parameters) {
        return parameters;
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    public static void checkState(boolean state) {
        if (!state) throw new IllegalStateException();
    }
}
