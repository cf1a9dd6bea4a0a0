package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class Branches {
    /** A switch over a closed set met a value outside it. */
    public static void unmatched() {
        throw new NoWhenBranchMatchedException();
    }
}
