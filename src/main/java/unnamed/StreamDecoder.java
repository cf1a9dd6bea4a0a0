package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class StreamDecoder {
    private StreamDecoder() {
    }

    /**
     * A full decode reads the whole image, so the source stops growing its rewind buffer first;
     * a bounds-only decode keeps it.
     */
    public static Bitmap decode(BufferedStream stream, BitmapFactory.Options options, ImageSource source) {
        if (!options.inJustDecodeBounds) {
            source.resetBuffer();
        }
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
