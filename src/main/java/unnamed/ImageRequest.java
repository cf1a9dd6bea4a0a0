package unnamed;

import android.widget.ImageView;

/** One image request's options and target, as built by its caller. */
public final class ImageRequest {
    public final ImageSource source;
    public int width, height;
    public boolean centerCrop, animate = true;
    public BitmapDecodeFormat format;
    public CachePolicy cachePolicy;
    public ImageView target;

    public ImageRequest(ImageSource source) {
        this.source = source;
    }

    public ImageRequest override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    public ImageRequest format(BitmapDecodeFormat format) {
        this.format = format;
        return this;
    }

    public ImageRequest diskCacheStrategy(CachePolicy policy) {
        cachePolicy = policy;
        return this;
    }

    public ImageRequest dontAnimate() {
        animate = false;
        return this;
    }

    public void into(ImageView view) {
        target = view;
    }
}
