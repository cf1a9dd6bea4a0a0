package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

/** Reads facts from an image header. A parser that cannot tell answers UNKNOWN or -1. */
public interface HeaderParser {
    boolean hasAlpha(BufferedStream stream, ArrayPool pool) throws HeaderException;

    default ImageHeaderParser.ImageType getType(BufferedStream stream, ArrayPool pool) {
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    default int getOrientation(BufferedStream stream, ArrayPool pool) {
        return -1;
    }
}
