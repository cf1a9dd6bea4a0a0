/*
 * Holds a shared element's captured start state in final fields: crop and full bounds, a bitmap, a
 * ratio, a radius and a scale-then-translate transform. The scene view and asset source are weak
 * references, so a snapshot does not keep them alive.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.lang.ref.WeakReference;

/**
 * The captured start state of a shared element.
 */
public final class SceneSnapshot {
    public final RectF cropBounds;
    public final RectF bounds;
    public final Bitmap bitmap;
    public final double ratio;
    public final float radius;
    public final ScaleTransform transform;
    /**
     * get() may return null once the view has been collected.
     */
    public final WeakReference<SceneView> sceneViewRef;
    public final WeakReference<AssetSource> assetSourceRef;

    public SceneSnapshot(RectF cropBounds, RectF bounds, Bitmap bitmap, double ratio, float radius,
                         ScaleTransform transform, WeakReference<SceneView> sceneViewRef,
                         WeakReference<AssetSource> assetSourceRef) {
        this.cropBounds = cropBounds;
        this.bounds = bounds;
        this.bitmap = bitmap;
        this.ratio = ratio;
        this.radius = radius;
        this.transform = transform;
        this.sceneViewRef = sceneViewRef;
        this.assetSourceRef = assetSourceRef;
    }
}
