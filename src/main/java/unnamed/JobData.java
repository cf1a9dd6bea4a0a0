package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A job's input or output values by key. */
public final class JobData {
    public static final JobData EMPTY = new JobData(Collections.emptyMap());
    public final Map values;

    private JobData(Map values) {
        this.values = values;
    }

    public JobData(JobData other) {
        this(new HashMap(other.values));
    }
}
