package unnamed;

/** Trace section names; android.os.Trace refuses names over 127 characters. */
public final class TraceNames {
    public static String prefixed(String name) {
        return TraceUtil.sectionName(name);
    }
}
