package unnamed;

import com.norverix.seeclap.thumbnail.ThumbnailExtractorModule;

/** One thumbnail to extract: the media source and the time of the frame. */
public final class ThumbnailRequest {
    public final ThumbnailExtractorModule module;
    public final String source;
    public final long timeMs;

    public ThumbnailRequest(ThumbnailExtractorModule module, String source, long timeMs) {
        this.module = module;
        this.source = source;
        this.timeMs = timeMs;
    }
}
