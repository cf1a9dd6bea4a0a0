/*
 * Runs a list of header parsers over one marked stream, resetting it after each parser so that
 * each one reads from the same start. Returns the first answer other than UNKNOWN or -1, or that
 * value when no parser can tell.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.util.List;

/** Asks each parser in turn; the first definite answer wins. Each parser starts at the header. */
public final class HeaderParsers {
    private HeaderParsers() {
    }

    public static ImageType getType(List parsers, BufferedStream stream, ArrayPool pool) {
        // A single mark before the loop lets every reset below return to this point.
        stream.mark(5242880);
        for (Object parser : parsers) {
            ImageType type;
            try {
                type = ((HeaderParser) parser).getType(stream, pool);
            } finally {
                // Reset in finally, so a parser that throws still leaves the stream at the mark.
                stream.reset();
            }
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageType.UNKNOWN;
    }

    public static int getOrientation(List parsers, BufferedStream stream, ArrayPool pool) {
        stream.mark(5242880);
        for (Object parser : parsers) {
            int orientation;
            try {
                orientation = ((HeaderParser) parser).getOrientation(stream, pool);
            } finally {
                stream.reset();
            }
            // -1 means this parser could not tell, so the next one is asked.
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }
}
