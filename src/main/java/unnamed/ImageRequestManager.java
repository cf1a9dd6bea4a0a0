package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image requests bound to a Context (Glide's RequestManager). No image loader runs here, so
 * each request and each cleared view is kept for reading.
 */
public final class ImageRequestManager {
    public final Context context;
    public final List<ImageRequest> requests = new ArrayList<>();
    /** Views whose requests were cleared, in order. */
    public final List<ImageView> cleared = new ArrayList<>();

    public ImageRequestManager(Context context) {
        this.context = context;
    }

    public void clearTarget(IconViewTarget target) {
        cleared.add(target.view);
    }

    public void clear(ImageView view) {
        cleared.add(view);
    }

    public ImageRequest load(ImageSource source) {
        ImageRequest request = new ImageRequest(source);
        requests.add(request);
        return request;
    }
}
