package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionSnapshots {
    /** A copy, so the source may change while the copy is walked. */
    public static List snapshot(Collection items) {
        return new ArrayList(items);
    }
}
