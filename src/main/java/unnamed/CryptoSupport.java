package unnamed;

/** One-time set-up of the key layer; later calls return at once. */
public final class CryptoSupport {
    public static boolean initialized;

    public static synchronized void ensureInitialized() {
        if (initialized) return;
        initialized = true;
    }
}
