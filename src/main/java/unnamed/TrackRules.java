package unnamed;

import java.util.List;
import java.util.Map;

/** Per track index, the MIME types a container may carry there and the audio each may pair with. */
public final class TrackRules {
    public final Map<Integer, Map<String, List>> tracks;

    public TrackRules(Map tracks) {
        this.tracks = tracks;
    }
}
