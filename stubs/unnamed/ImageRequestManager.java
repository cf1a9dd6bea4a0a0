// Stand-in for Glide's RequestManager (what com.bumptech.glide.a.c(Context) gives): starts image
// requests for a Context and clears a view's request. Loads run one at a time on a worker thread;
// each view remembers only its latest request, so an answer for a cleared or reused view is dropped.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageRequestManager {
    public final Context context;
    final ExecutorService worker = Executors.newSingleThreadExecutor(new WorkerThreadFactory(17));
    final Handler main = new Handler(Looper.getMainLooper());
    /** Each view's latest request; touched on the main thread only. */
    final Map<ImageView, ImageRequest> pending = new WeakHashMap<>();

    public ImageRequestManager(Context context) {
        this.context = context;
    }

    public void clearTarget(IconViewTarget target) {
        clear(target.view);
    }

    public void clear(ImageView view) {
        pending.remove(view);
        view.setImageDrawable(null);
    }

    public ImageRequest load(ImageSource source) {
        return new ImageRequest(this, source);
    }
}
