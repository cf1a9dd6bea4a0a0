package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Picks the sizes camera extensions share a stream at (DispatchingLambda kind 23). */
public final class StreamSharingResolver {
    /** The size filter of each camera id that may share a stream. */
    public static final Map<String, SizeFilter> FILTERS = new HashMap<>();

    public static SizeFilter qualityFor(String id) {
        return FILTERS.get(id);
    }
}
