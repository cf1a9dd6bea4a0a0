/*
 * Mutable muxing state: the track set, the next track id starting at 1, and the added tracks and
 * metadata in insertion order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The tracks and metadata of an MP4 being written. */
public final class MuxerState {
    public final TrackSet trackSet;
    public int nextTrackId = 1;
    public final List tracks = new ArrayList();
    public final List<MetadataEntry> metadata = new ArrayList<>();

    public MuxerState(TrackSet trackSet) {
        this.trackSet = trackSet;
    }

    public void addMetadata(MetadataEntry entry) {
        // Entries stay in call order, and repeated keys are not merged.
        metadata.add(entry);
    }
}
