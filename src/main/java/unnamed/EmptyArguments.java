package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** The argument map of an annotation without arguments: empty and read-only. */
public final class EmptyArguments extends AbstractMap {
    public static final EmptyArguments INSTANCE = new EmptyArguments();

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
