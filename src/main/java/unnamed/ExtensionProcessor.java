package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An extension's image processor and the sizes it can share a stream at, in its order. */
public final class ExtensionProcessor {
    private static final List<Object> ALL = new ArrayList<>();

    public final Iterable supportedSizes;

    public ExtensionProcessor(Iterable supportedSizes) {
        this.supportedSizes = supportedSizes;
    }

    /** The processors installed on this device. */
    public static List<Object> all() {
        return ALL;
    }
}
