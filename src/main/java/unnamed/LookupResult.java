/*
 * Immutable pair of a list of entries and a stateful flag.
 */
package unnamed;

import java.util.List;

public final class LookupResult {
    public final List entries;
    public final boolean stateful;

    public LookupResult(List entries, boolean stateful) {
        this.entries = entries;
        this.stateful = stateful;
    }
}
