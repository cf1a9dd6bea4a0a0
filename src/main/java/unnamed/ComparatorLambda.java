package unnamed;

import java.util.Comparator;

/** Kind 27 orders MuxerTracks by track type, audio before video. */
public final class ComparatorLambda implements Comparator<Object> {
    public ComparatorLambda(int kind) {
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(((MuxerTrack) a).format.trackType, ((MuxerTrack) b).format.trackType);
    }
}
