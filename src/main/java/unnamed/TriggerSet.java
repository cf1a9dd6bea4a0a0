package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Content URIs whose changes start a job. */
public final class TriggerSet {
    public final Set triggers = new LinkedHashSet();
}
