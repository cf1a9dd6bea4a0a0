package unnamed;

/** Trace section names; android.os.Trace refuses names over 127 characters. */
public final class TraceNames {
    public static String prefixed(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
