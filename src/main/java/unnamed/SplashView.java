package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The splash overlay: the ground bitmap, centre-cropped over a dark or light fill.
 */
public final class SplashView extends View {
    private final Bitmap bitmap;
    public final boolean dark;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    // flag, the caller's fourth argument, has no meaning visible from the caller.
    public SplashView(Activity activity, Bitmap bitmap, boolean dark, boolean flag) {
        super(activity);
        this.bitmap = bitmap;
        this.dark = dark;
        setBackgroundColor(dark ? 0xFF000000 : 0xFFFFFFFF);
        // Never takes focus, so the D-pad stays on the content underneath.
        setFocusable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float s = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        int bw = Math.round(bitmap.getWidth() * s);
        int bh = Math.round(bitmap.getHeight() * s);
        dst.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }
}
