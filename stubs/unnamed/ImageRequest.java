// Stand-in for Glide's request builder (RequestBuilder with its request options): into(view) fetches
// the url source (http(s) through java.net, other uris through the ContentResolver), decodes it on the
// manager's worker thread at the override size and format, and sets it on the view on the main thread.
// A failed load leaves the view empty. There is no cache and no animation.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ImageRequest {
    private final ImageRequestManager manager;
    private final ImageSource source;
    private int width, height;
    private boolean centerCrop;
    private BitmapDecodeFormat format;

    ImageRequest(ImageRequestManager manager, ImageSource source) {
        this.manager = manager;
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
        return this;
    }

    public ImageRequest dontAnimate() {
        return this;
    }

    public void into(ImageView view) {
        ImageRequestManager m = manager;
        String url = ((ImageSourceResolver.UrlSource) source).url;
        m.pending.put(view, this);
        view.setImageDrawable(null);
        if (centerCrop) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        m.worker.execute(() -> {
            Bitmap bitmap = decode(url);
            if (bitmap == null) return;
            m.main.post(() -> {
                // A view cleared or given another request since then keeps what it has.
                if (m.pending.get(view) != this) return;
                m.pending.remove(view);
                view.setImageBitmap(bitmap);
            });
        });
    }

    private Bitmap decode(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = format == BitmapDecodeFormat.PREFER_RGB_565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        Bitmap full;
        try (InputStream in = url.startsWith("http:") || url.startsWith("https:") ? new URL(url).openStream()
                : manager.context.getContentResolver().openInputStream(Uri.parse(url))) {
            full = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        if (full == null) return null;
        // centerCrop keeps the middle part with the requested aspect; it is then scaled to the size.
        int w = full.getWidth(), h = full.getHeight();
        int cw = centerCrop ? Math.min(w, h * width / height) : w;
        int ch = centerCrop ? Math.min(h, w * height / width) : h;
        Bitmap part = Bitmap.createBitmap(full, (w - cw) / 2, (h - ch) / 2, cw, ch);
        return Bitmap.createScaledBitmap(part, width, height, true);
    }
}
