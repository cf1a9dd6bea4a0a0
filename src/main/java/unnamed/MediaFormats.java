/*
 * MediaFormat helpers for muxing: a float read with a fallback, and a track's mime mapped to a
 * FormatInfo.
 */
package unnamed;

import android.media.MediaFormat;

public final class MediaFormats {
    public static float getFloat(MediaFormat format, String key, float defaultValue) {
        return format.containsKey(key) ? format.getFloat(key) : defaultValue;
    }

    /** Only audio and video tracks can be muxed. */
    public static FormatInfo toFormatInfo(MediaFormat format) throws MuxerException {
        String mime = format.getString(MediaFormat.KEY_MIME);
        // Video maps to type 2 and audio to 1; a null or other mime, such as text/vtt, throws
        // MuxerException.
        if (mime != null && mime.startsWith("video/")) return new FormatInfo(mime, 2);
        if (mime != null && mime.startsWith("audio/")) return new FormatInfo(mime, 1);
        throw new MuxerException("Unsupported track format: " + mime);
    }
}
