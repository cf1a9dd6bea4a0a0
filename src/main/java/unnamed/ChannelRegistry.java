package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The channels known to the process, in registration order. */
public final class ChannelRegistry {
    public static final List<ChannelEntry> entries = new ArrayList<>();
}
