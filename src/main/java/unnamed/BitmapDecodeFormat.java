package unnamed;

/** Bitmap format of an image request. */
public enum BitmapDecodeFormat {
    PREFER_RGB_565
}
