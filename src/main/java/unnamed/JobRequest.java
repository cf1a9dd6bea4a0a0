package unnamed;

import java.util.Set;
import java.util.UUID;

/** A built work request, ready to enqueue. */
public final class JobRequest {
    public UUID id;
    public JobSpec spec;
    public Set tags;
}
