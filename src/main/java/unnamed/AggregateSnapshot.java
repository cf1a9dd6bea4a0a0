package unnamed;

import java.util.Map;

/** The values of an aggregate query, by aggregate. */
public final class AggregateSnapshot {
    public final AggregateSource source;
    public final Map values;

    public AggregateSnapshot(AggregateSource source, Map values) {
        this.source = source;
        this.values = values;
    }
}
