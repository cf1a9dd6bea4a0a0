package unnamed;

/** A track's MIME type and its type (1 audio, 2 video). */
public final class FormatInfo {
    public final String mimeType;
    public final int trackType;

    public FormatInfo(String mimeType, int trackType) {
        this.mimeType = mimeType;
        this.trackType = trackType;
    }
}
