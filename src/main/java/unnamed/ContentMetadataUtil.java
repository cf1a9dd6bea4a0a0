package unnamed;

import java.util.Map;

public final class ContentMetadataUtil {
    public static final String KEY_CONTENT_LENGTH = "exo_len";

    // -1 when the length is not known yet.
    public static long getContentLength(Map<String, Long> metadata) {
        Long length = metadata.get(KEY_CONTENT_LENGTH);
        return length != null ? length : -1L;
    }
}
