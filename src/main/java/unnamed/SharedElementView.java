/*
 * Draws a shared-element transition over an activity, moving from a captured scene bitmap to an
 * end bitmap. The constructor fixes two matrices: startMatrix maps the scene bitmap onto its
 * on-screen bounds, and endMatrix cover-fits the end bitmap into the crop bounds. Each onDraw
 * applies an eased scale and offset driven by progressValue, draws the scene bitmap, clips to a
 * rounded crop whose corners shrink, and draws the end bitmap faded by scale and alphaFactor.
 * AnimationStep tasks are posted once when drawing starts and once when all three values reach 1.
 * Detaching or resizing can cancel the transition through TransitionRegistry.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public final class SharedElementView extends View {
    public ValueAnimator animator;
    /**
     * Set when the completion step is posted, so that step is posted at most once.
     */
    public boolean animationEnded;
    /**
     * Set on the first full draw, so the start step is posted only once.
     */
    public boolean animationStarted;
    public final Paint bitmapPaint;
    public final RectF clipBounds;
    public final Path clipPath;
    /**
     * While true, onDraw draws nothing and onDetachedFromWindow skips cancelling.
     */
    public boolean detached;
    public final long duration;
    public final NetworkMonitor endSnapshot;
    public final Paint endPaint;
    public final Matrix endMatrix;
    public final SceneHolder sceneHolder;
    public final SceneSnapshot sceneInfo;
    public final String sourceId;
    public final TransitionCallbacks callbacks;
    public final String sceneId;
    public final String assetGeneration;

    public final float density;
    public float alphaFactor;
    public final float startAlpha;
    public boolean armed;
    /**
     * The title pill is drawn only when this is set and progress has reached 1.
     */
    public boolean showText;

    public String ellipsizedTitle;
    public float textX;
    public float textY;
    public final Matrix scaleMatrix;
    public final Matrix startMatrix;
    /**
     * Transition progress. onDraw clamps it to [0, 1] before easing, so values outside that range
     * draw as the nearest end.
     */
    public double progressValue;
    /**
     * Multiplied by alphaFactor to give the end bitmap's alpha.
     */
    public float scale;
    public final TextPaint textPaint;
    public final String title;
    public final Paint textBackgroundPaint;
    public final String transitionId;
    public final RectF textBounds;
    public final String animationType;
    /**
     * Zero until the first size change, which is how onSizeChanged tells first layout from a
     * resize.
     */
    public int lastWidth;
    public int lastHeight;

    public SharedElementView(Activity activity, String transitionId, SceneSnapshot sceneInfo,
                             NetworkMonitor endSnapshot, String animationType, long duration,
                             String title, SceneHolder sceneHolder, TransitionCallbacks callbacks) {
        super(activity);
        activity.getClass();
        this.transitionId = transitionId;
        this.sceneInfo = sceneInfo;
        this.endSnapshot = endSnapshot;
        this.animationType = animationType;
        this.duration = duration;
        this.sceneHolder = sceneHolder;
        this.callbacks = callbacks;
        // FILTER_BITMAP_FLAG makes scaled bitmaps filtered.
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.endPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.scaleMatrix = new Matrix();
        this.startMatrix = new Matrix();
        this.endMatrix = new Matrix();
        this.clipPath = new Path();
        this.clipBounds = new RectF(sceneInfo.cropBounds);

        SceneView alphaView = sceneInfo.sceneViewRef.get();
        // A cleared scene view reference falls back to full opacity.
        this.startAlpha = alphaView != null ? alphaView.getAlpha() : 1f;
        SceneView sceneView = sceneInfo.sceneViewRef.get();
        this.sceneId = sceneView != null ? sceneView.getSceneId() : null;
        AssetSource assetSource = sceneInfo.assetSourceRef.get();
        this.sourceId = assetSource != null ? assetSource.getSourceId() : null;
        AssetSource generationSource = sceneInfo.assetSourceRef.get();
        this.assetGeneration = generationSource != null ? generationSource.getAssetGeneration() : null;
        // A "zoom" transition starts at progress 0 and scale 0, so the end bitmap is invisible
        // until scale grows; other types start complete. A "fade" starts alphaFactor at 0.01,
        // which gives an end alpha of (int)(1 × 0.01 × 255) = 2.
        this.progressValue = animationType.equals("zoom") ? 0.0 : 1.0;
        this.scale = animationType.equals("zoom") ? 0f : 1f;
        this.alphaFactor = animationType.equals("fade") ? 0.01f : 1f;
        String trimmed;
        if (title != null) {
            trimmed = TextNormalizer.normalize(title).toString();
        } else {
            trimmed = null;
        }
        // A null title becomes the empty string, which turns off title layout in onSizeChanged.
        this.title = trimmed != null ? trimmed : "";
        this.ellipsizedTitle = "";
        this.textBounds = new RectF();
        this.density = this.getResources().getDisplayMetrics().density;
        TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.WHITE);
        // 14 sp, because scaledDensity follows the user's font size setting.
        labelPaint.setTextSize(14f * this.getResources().getDisplayMetrics().scaledDensity);
        this.textPaint = labelPaint;
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(-434365410);
        this.textBackgroundPaint = background;
        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Maps scene bitmap pixels onto the scene bounds. For example, a 400×200 bitmap in 200×100
        // bounds at (10, 20) scales by 0.5 on both axes and then moves to (10, 20).
        this.startMatrix.setScale(
                sceneInfo.bounds.width() / (float) sceneInfo.bitmap.getWidth(),
                sceneInfo.bounds.height() / (float) sceneInfo.bitmap.getHeight()
        );
        this.startMatrix.postTranslate(sceneInfo.bounds.left, sceneInfo.bounds.top);

        Bitmap endBitmap = (Bitmap) endSnapshot.value;
        double endWidth = endBitmap.getWidth();
        double endHeight = endBitmap.getHeight();
        double boundsWidth = this.clipBounds.width();
        double boundsHeight = this.clipBounds.height();
        double ratio = sceneInfo.ratio;
        List values = CollectionUtils.listOf(new Double[]{endWidth, endHeight, boundsWidth, boundsHeight, ratio});
        // Cover-fit the end bitmap only when all inputs are finite and every size is positive;
        // otherwise it stays unscaled at the crop's corner.
        boolean finite = true;
        for (Object value : values) {
            // NaN fails this comparison just as infinities do, so it also marks the inputs
            // non-finite.
            if (!(Math.abs(((Number) value).doubleValue()) <= Double.MAX_VALUE)) {
                finite = false;
                break;
            }
        }
        ScaleTransform fit = new ScaleTransform(1.0, 0.0, 0.0);
        if (finite && !(Math.min(Math.min(endWidth, endHeight), Math.min(boundsWidth, boundsHeight)) <= 0.0)) {
            // Cover fit takes the larger scale so the bitmap fills both dimensions. Example: a
            // 100×200 end bitmap in a 300×300 crop gives max(3, 1.5) = 3 and a 300×600 image. Then
            // dy = (300 − 600) / 2 = −150 centres it vertically. dx uses ratio clamped to [0, 1],
            // where 0 aligns the left edges and 1 the right edges of any horizontal overflow.
            double fitScale = Math.max(boundsWidth / endWidth, boundsHeight / endHeight);
            fit = new ScaleTransform(fitScale,
                    (boundsWidth - endWidth * fitScale) * MathClamp.clamp(ratio, 0.0, 1.0),
                    (boundsHeight - endHeight * fitScale) / 2.0);
        }
        float scaleF = (float) fit.scale;
        this.endMatrix.setScale(scaleF, scaleF);
        this.endMatrix.postTranslate(
                this.clipBounds.left + (float) fit.dx,
                this.clipBounds.top + (float) fit.dy
        );
    }

    public final String getTransitionId() {
        return this.transitionId;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a transition flagged rootLost is cancelled; it is marked not running and finished
        // as "cancelled".
        if (!this.detached) {
            TransitionTracker tracker = TransitionRegistry.tracker;
            this.transitionId.getClass();
            if (tracker.hasFlag(this.transitionId, "rootLost")) {
                TransitionRegistry.setRunning(this.transitionId, false);
                TransitionRegistry.finish(this.transitionId, "cancelled");
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        if (!this.detached) {
            NetworkMonitor end = this.endSnapshot;
            if (!((Bitmap) end.value).isRecycled()) {
                SceneSnapshot scene = this.sceneInfo;
                Bitmap sceneBitmap = scene.bitmap;
                ScaleTransform transform = scene.transform;
                // Nothing is drawn, and no steps are posted, while either bitmap is recycled or
                // the view has no size.
                if (!sceneBitmap.isRecycled() && this.getWidth() > 0 && this.getHeight() > 0) {
                    // Cubic ease-out of the transition progress.
                    double remaining = 1.0 - MathClamp.clamp(this.progressValue, 0.0, 1.0);
                    // Example: progress 0.5 gives remaining 0.5 and eased 1 − 0.125 = 0.875. With
                    // a target scale of 2, the current scale is (2 − 1) × 0.875 + 1 = 1.875, and
                    // the offset is 0.875 of the transform's dx and dy.
                    double eased = 1.0 - remaining * remaining * remaining;
                    double targetScale = transform.scale;
                    float currentScale = (float) ((targetScale - 1.0) * eased + 1.0);
                    Matrix mtx = this.scaleMatrix;
                    mtx.setScale(currentScale, currentScale);
                    mtx.postTranslate((float) (transform.dx * eased), (float) (transform.dy * eased));
                    // The canvas is restored after the end bitmap, so the scale and the clip apply
                    // only to the two bitmaps, and the title below is drawn unscaled and
                    // unclipped.
                    int saveCount = canvas.save();
                    canvas.concat(mtx);
                    Paint p = this.bitmapPaint;
                    p.setAlpha(255);
                    // A fade transition draws only the end bitmap, not the scene bitmap under it.
                    if (!StringChecks.matches(this.animationType, "fade")) {
                        canvas.drawBitmap(this.sceneInfo.bitmap, this.startMatrix, p);
                    }

                    Path path = this.clipPath;
                    path.rewind();
                    // The path lives in the scaled canvas, so dividing by currentScale keeps the
                    // on-screen radius at (1 − eased) × radius; it reaches 0 when eased is 1.
                    float cornerRadius = (float) ((1.0 - eased) * (double) this.sceneInfo.radius / currentScale);
                    path.addRoundRect(this.clipBounds, cornerRadius, cornerRadius, Path.Direction.CW);
                    canvas.clipPath(path);
                    // The clamp keeps alpha in 0..255 whatever scale and alphaFactor hold; scale 1
                    // and alphaFactor 0.5 give (int)127.5 = 127.
                    int alpha = MathClamp.clampInt(
                            (int) (this.scale * this.alphaFactor * 255.0f), 0, 255);
                    Paint p1 = this.endPaint;
                    p1.setAlpha(alpha);
                    canvas.drawBitmap((Bitmap) this.endSnapshot.value, this.endMatrix, p1);
                    canvas.restoreToCount(saveCount);
                    // The title appears only once progress has reached 1.
                    if (this.showText && this.progressValue >= 1.0) {
                        RectF bounds = this.textBounds;
                        float radiusX = bounds.height() / 2.0f;
                        float radiusY = bounds.height() / 2.0f;
                        canvas.drawRoundRect(bounds, radiusX, radiusY, this.textBackgroundPaint);
                        canvas.drawText(this.ellipsizedTitle, this.textX, this.textY, this.textPaint);
                    }

                    if (!this.animationStarted) {
                        this.animationStarted = true;
                        this.postOnAnimation(new AnimationStep(this, 0));
                    }

                    // Completion needs progress, scale and alphaFactor all at least 1, and the
                    // flag stops a second completion step on later draws.
                    if (this.progressValue >= 1.0
                            && this.scale >= 1.0f && this.alphaFactor >= 1.0f && !this.animationEnded) {
                        this.animationEnded = true;
                        this.postOnAnimation(new AnimationStep(this, 1));
                    }
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change after the first layout cancels a transition flagged rootLost, the same as
        // detaching does.
        if (this.lastWidth != 0 && (this.lastWidth != w || this.lastHeight != h)) {
            TransitionTracker tracker = TransitionRegistry.tracker;
            this.transitionId.getClass();
            if (tracker.hasFlag(this.transitionId, "rootLost")) {
                TransitionRegistry.setRunning(this.transitionId, false);
                TransitionRegistry.finish(this.transitionId, "cancelled");
            }
        }

        this.lastWidth = w;
        this.lastHeight = h;
        // An empty title skips layout, leaving ellipsizedTitle and textBounds as they were.
        if (this.title.length() > 0) {
            float width = (float) w;
            // The title may use the view width minus 64 dp, and ellipsize always gets at least 1
            // px.
            float maxWidth = width - 64.0f * this.density;
            TextPaint paint = this.textPaint;
            this.ellipsizedTitle = TextUtils.ellipsize(
                    this.title, paint, maxWidth < 1.0f ? 1.0f : maxWidth, TextUtils.TruncateAt.END).toString();
            float textWidth = paint.measureText(this.ellipsizedTitle);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The pill is the text width plus 16 dp on each side, and the font height plus 8 dp
            // above and below. It sits 32 dp above the bottom, centred. Example at width 1080,
            // density 3 and text 300 px wide: box width 396, left (1080 − 396) / 2 = 342, right
            // (396 + 1080) / 2 = 738.
            float boxWidth = 32.0f * this.density + textWidth;
            float boxHeight = fm.descent - fm.ascent + 16.0f * this.density;
            float freeWidth = width - boxWidth;
            float bottom = h - 32.0f * this.density;
            this.textBounds.set(freeWidth / 2.0f, bottom - boxHeight, (boxWidth + width) / 2.0f, bottom);
            this.textX = (width - textWidth) / 2.0f;
            // ascent is negative, so subtracting it puts the baseline 8 dp plus the ascent height
            // below the box top.
            this.textY = 8.0f * this.density + this.textBounds.top - fm.ascent;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motion) {
        // Returns true for every event, so touches are consumed here and do not reach views
        // underneath.
        motion.getClass();
        return true;
    }
}
