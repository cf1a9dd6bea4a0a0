/*
 * An immutable track record holding its id, its format and whether its samples are interleaved.
 */
package unnamed;

public final class MuxerTrack {
    public final int id;
    public final FormatInfo format;
    public final boolean interleaved;

    public MuxerTrack(int id, FormatInfo format, boolean interleaved) {
        this.id = id;
        this.format = format;
        this.interleaved = interleaved;
    }
}
