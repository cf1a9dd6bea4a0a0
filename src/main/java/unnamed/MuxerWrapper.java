/*
 * Holds a muxer as an Object with a released flag, initially false.
 */
package unnamed;

public final class MuxerWrapper {
    public final Object muxer;
    public boolean released;

    public MuxerWrapper(MuxerState muxer) {
        this.muxer = muxer;
    }
}
