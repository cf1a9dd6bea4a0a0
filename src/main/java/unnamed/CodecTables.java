package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** MIME types of the transcoder's codec tables (LazyProvider kinds 20-22). */
public final class CodecTables {
    public static final String primaryVideoMime = "video/hevc";
    public static final String secondaryVideoMime = "video/av01";
    public static final String tertiaryVideoMime = "video/dolby-vision";
    public static final String openVideoMime = "video/x-vnd.on2.vp9";
    public static final String openAudioMime = "audio/opus";
    /** The audio a video track may pair with: MP4 audio for MP4 video, open audio for open video. */
    public static final LazyRef standardVideoFilters = new LazyRef(new LazyProvider(21));
    public static final LazyRef openVideoFilters = new LazyRef(new LazyProvider(22));

    /** A fresh table for containers without their own: AVC video on track 0. */
    public static TrackRules defaultSupport() {
        Map<String, Object> first = new LinkedHashMap<>();
        new TrackRuleWriter(0, first).register(ListHelpers.single("video/avc"), (List) standardVideoFilters.getValue());
        Map<Integer, Object> tracks = new LinkedHashMap<>();
        tracks.put(0, first);
        return new TrackRules(tracks);
    }
}
