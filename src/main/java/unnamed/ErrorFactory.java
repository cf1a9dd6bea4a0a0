package unnamed;

import java.util.Iterator;

/** The error for an add-on entry kind 3 cannot use. */
public final class ErrorFactory {
    public static RuntimeException create(Iterator it) {
        return new IllegalStateException("Unsupported package entry: " + it.next());
    }
}
