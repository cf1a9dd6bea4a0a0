package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

/**
 * Something an image can be read from. Sources that only name an image (such as a URL) leave
 * decoding to the loader, so the defaults refuse.
 */
public interface ImageSource {
    default ImageHeaderParser.ImageType getImageType() {
        throw new UnsupportedOperationException();
    }

    default Bitmap decodeBitmap(BitmapFactory.Options options) {
        throw new UnsupportedOperationException();
    }

    default boolean hasAlphaChannel() throws HeaderException {
        throw new UnsupportedOperationException();
    }

    default void resetBuffer() {
        throw new UnsupportedOperationException();
    }

    default int getImageOrientation() {
        throw new UnsupportedOperationException();
    }
}
