package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Writes the rules of one track index into its map. */
public final class TrackRuleWriter {
    public final int track;
    public final Map rules;

    public TrackRuleWriter(int track, Map rules) {
        this.track = track;
        this.rules = rules;
    }

    public void register(Collection mimes, List filters) {
        for (Object mime : mimes) rules.put(mime, filters);
    }
}
