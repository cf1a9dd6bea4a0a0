package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The tracks written into one file; interleaved files mix their samples. */
public final class TrackSet {
    public final boolean interleaved;
    public final List tracks = new ArrayList();

    public TrackSet(boolean interleaved) {
        this.interleaved = interleaved;
    }
}
