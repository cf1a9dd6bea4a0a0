package unnamed;

/** Adds tracks to the muxer in muxerHolder, a MuxerWrapper (DispatchingLambda kind 21). */
public final class TrackAdder {
    public final Object muxerHolder;

    public TrackAdder(MuxerWrapper muxerHolder) {
        this.muxerHolder = muxerHolder;
    }
}
