/*
 * Draws a tree of vector groups and paths onto a Canvas, scaling from viewport units to the width
 * and height it is given. drawGroup walks the tree depth first: each group's stack matrix is its
 * parent's matrix followed by its own local matrix. Each path under a group is built, transformed,
 * and then either used as a clip or trimmed, filled and stroked. One renderPath, clipPath,
 * renderMatrix, path measure and pair of paints are reused for every path, with the measure and
 * paints made on first need.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;

import java.util.ArrayList;

public final class VectorDrawableRenderer {
    public static final Matrix tempMatrix = new Matrix();
    /**
     * Holds each path after transform; it becomes the clip for a clip path and is what gets filled
     * and stroked for a full path.
     */
    public final Path clipPath;
    public PathMeasure pathMeasure;
    /**
     * Holds each path in viewport units, as built from its nodes and then trimmed in place.
     */
    public final Path renderPath;
    public final VGroup rootGroup;

    public Boolean autoMirrored;
    public float baseHeight;

    public String rootName;
    public float baseWidth;
    public Paint fillPaint;
    /**
     * Per path: the group stack matrix followed by the viewport-to-pixel scale.
     */
    public final Matrix renderMatrix;
    /**
     * Root opacity in steps of 0 to 255; getAlpha and setAlpha convert to and from 0 to 1.
     */
    public int rootAlpha;
    public Paint strokePaint;
    /**
     * Name lookup for the tree, filled by the VGroup copy and, for a named root, with the renderer
     * itself.
     */
    public final ArrayMap targetsByName;
    /**
     * Viewport size in path units; drawGroup divides the output size by it.
     */
    public float viewportHeight;
    public float viewportWidth;

    /**
     * Deep copy of another renderer; the paints and path measure are not carried over and are made
     * again on first draw.
     */
    public VectorDrawableRenderer(VectorDrawableRenderer other) {
        this.renderMatrix = new Matrix();
        this.baseWidth = 0.0f;
        this.baseHeight = 0.0f;
        this.viewportWidth = 0.0f;
        this.viewportHeight = 0.0f;
        this.rootAlpha = 255;
        this.rootName = null;
        this.autoMirrored = null;
        this.targetsByName = new ArrayMap(0);
        this.rootGroup = new VGroup(other.rootGroup, this.targetsByName);
        this.renderPath = new Path(other.renderPath);
        this.clipPath = new Path(other.clipPath);
        this.baseWidth = other.baseWidth;
        this.baseHeight = other.baseHeight;
        this.viewportWidth = other.viewportWidth;
        this.viewportHeight = other.viewportHeight;
        this.rootAlpha = other.rootAlpha;
        this.rootName = other.rootName;
        // The root's name maps to this new renderer, not the source one.
        if (other.rootName != null) {
            this.targetsByName.put(other.rootName, this);
        }
        this.autoMirrored = other.autoMirrored;
    }

    public VectorDrawableRenderer() {
        this.renderMatrix = new Matrix();
        this.baseWidth = 0.0f;
        this.baseHeight = 0.0f;
        this.viewportWidth = 0.0f;
        this.viewportHeight = 0.0f;
        this.rootAlpha = 255;
        this.rootName = null;
        this.autoMirrored = null;
        this.targetsByName = new ArrayMap(0);
        this.rootGroup = new VGroup();
        this.renderPath = new Path();
        this.clipPath = new Path();
    }

    /**
     * Draws one group and everything under it; the save and restore around the loop keep clips
     * from this group's clip paths off the group's siblings.
     */
    public final void drawGroup(VGroup currentGroup, Matrix currentMatrix, Canvas canvas, int w, int h) {
        Matrix stackedMatrix = currentGroup.stackMatrix;
        ArrayList children = currentGroup.children;
        // set then preConcat: points go through the local matrix first, then the parent's.
        stackedMatrix.set(currentMatrix);
        stackedMatrix.preConcat(currentGroup.localMatrix);
        canvas.save();
        for (int i = 0; i < children.size(); i++) {
            VNode child = (VNode) children.get(i);
            if (child instanceof VGroup) {
                drawGroup((VGroup) child, stackedMatrix, canvas, w, h);
            } else if (child instanceof VPath) {
                VPath vPath = (VPath) child;
                // Per-axis scale from viewport to pixels: a 24 by 24 viewport drawn at 48 by 96
                // gives 2 and 4, and minScale 2 later scales stroke width.
                float scaleX = w / this.viewportWidth;
                float scaleY = h / this.viewportHeight;
                float minScale = Math.min(scaleX, scaleY);
                Matrix finalPathMatrix = this.renderMatrix;
                finalPathMatrix.set(stackedMatrix);
                // postScale puts the viewport scale after the group transform.
                finalPathMatrix.postScale(scaleX, scaleY);
                // The vectors (0,1) and (1,0) are pushed through the group matrix to measure how
                // much it stretches lengths.
                float[] unitVectors = {0.0f, 1.0f, 1.0f, 0.0f};
                stackedMatrix.mapVectors(unitVectors);
                float mappedYLength = (float) Math.hypot(unitVectors[0], unitVectors[1]);
                float mappedXLength = (float) Math.hypot(unitVectors[2], unitVectors[3]);
                // The mapped vectors' cross product over the longer one's length gives the stroke
                // scale: a uniform scale by 2 maps them to (0,2) and (2,0), so 4 over 2 gives 2.
                float determinant = (unitVectors[0] * unitVectors[3]) - (unitVectors[1] * unitVectors[2]);
                float scale = Math.max(mappedYLength, mappedXLength);
                float matrixScale = 0.0f;
                if (scale > 0.0f) {
                    matrixScale = Math.abs(determinant) / scale;
                }
                // A zero scale, such as a group squashed flat, skips the path altogether.
                if (matrixScale != 0.0f) {
                    Path renderPath2 = this.renderPath;
                    renderPath2.reset();
                    if (vPath.nodes != null) {
                        PathDataNode.nodesToPath(vPath.nodes, renderPath2);
                    }
                    Path clipPath2 = this.clipPath;
                    clipPath2.reset();
                    if (vPath instanceof VClipPath) {
                        // fillType 0 means nonzero winding; any other value means even-odd.
                        clipPath2.setFillType(vPath.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                        clipPath2.addPath(renderPath2, finalPathMatrix);
                        canvas.clipPath(clipPath2);
                    } else {
                        VFullPath fullPath = (VFullPath) vPath;
                        // Trimming runs only when start or end differs from the full range 0 to 1.
                        if (fullPath.trimStart != 0.0f || fullPath.trimEnd != 1.0f) {
                            float trimPathOffset = fullPath.trimOffset;
                            // The offset shifts both ends, and the remainder wraps them back into
                            // 0 to 1.
                            float start = (fullPath.trimStart + trimPathOffset) % 1.0f;
                            float end = (fullPath.trimEnd + trimPathOffset) % 1.0f;
                            if (this.pathMeasure == null) {
                                this.pathMeasure = new PathMeasure();
                            }
                            this.pathMeasure.setPath(renderPath2, false);
                            float len = this.pathMeasure.getLength();
                            float start2 = start * len;
                            float end2 = end * len;
                            renderPath2.reset();
                            // A wrapped range is drawn in two pieces: start 0.5, end 0.9 and
                            // offset 0.3 give 0.8 to the end, then 0 to 0.2.
                            if (start2 > end2) {
                                this.pathMeasure.getSegment(start2, len, renderPath2, true);
                                this.pathMeasure.getSegment(0.0f, end2, renderPath2, true);
                            } else {
                                this.pathMeasure.getSegment(start2, end2, renderPath2, true);
                            }
                            renderPath2.rLineTo(0.0f, 0.0f);
                        }
                        // The transformed copy in clipPath is what gets filled and stroked;
                        // renderPath stays in viewport units.
                        clipPath2.addPath(renderPath2, finalPathMatrix);
                        PaintSpec paintSpec = fullPath.fill;
                        // A fill is drawn only with a shader or a non-zero color, so color 0 means
                        // no fill.
                        if (paintSpec.shader != null || paintSpec.color != 0) {
                            if (this.fillPaint == null) {
                                this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                this.fillPaint.setStyle(Paint.Style.FILL);
                            }
                            Paint paint = this.fillPaint;
                            Shader shader = paintSpec.shader;
                            if (shader != null) {
                                // The shader follows the path's matrix, and fillAlpha becomes
                                // paint alpha, e.g. 0.5 rounds to 128.
                                shader.setLocalMatrix(finalPathMatrix);
                                paint.setShader(shader);
                                paint.setAlpha(Math.round(fullPath.fillAlpha * 255.0f));
                            } else {
                                paint.setShader(null);
                                paint.setAlpha(255);
                                int color = paintSpec.color;
                                float alpha = fullPath.fillAlpha;
                                // Without a shader, the alpha is folded into the color: color
                                // alpha 200 with fillAlpha 0.5 gives 100, with RGB unchanged.
                                paint.setColor((color & 0xffffff) | ((int) (Color.alpha(color) * alpha)) << 24);
                            }
                            // Clears any color filter left on the reused paint.
                            paint.setColorFilter(null);
                            clipPath2.setFillType(fullPath.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                            canvas.drawPath(clipPath2, paint);
                        }
                        PaintSpec paintSpec2 = fullPath.stroke;
                        if (paintSpec2.shader != null || paintSpec2.color != 0) {
                            if (this.strokePaint == null) {
                                this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                this.strokePaint.setStyle(Paint.Style.STROKE);
                            }
                            Paint paint2 = this.strokePaint;
                            // Join and cap change only when set, so a null keeps what the reused
                            // paint last had.
                            Paint.Join strokeLineJoin = fullPath.strokeLineJoin;
                            if (strokeLineJoin != null) {
                                paint2.setStrokeJoin(strokeLineJoin);
                            }
                            Paint.Cap strokeLineCap = fullPath.strokeLineCap;
                            if (strokeLineCap != null) {
                                paint2.setStrokeCap(strokeLineCap);
                            }
                            paint2.setStrokeMiter(fullPath.strokeMiterLimit);
                            Shader shader2 = paintSpec2.shader;
                            if (shader2 != null) {
                                shader2.setLocalMatrix(finalPathMatrix);
                                paint2.setShader(shader2);
                                paint2.setAlpha(Math.round(fullPath.strokeAlpha * 255.0f));
                            } else {
                                paint2.setShader(null);
                                paint2.setAlpha(255);
                                int color = paintSpec2.color;
                                float alpha = fullPath.strokeAlpha;
                                paint2.setColor((color & 0xffffff) | ((int) (Color.alpha(color) * alpha)) << 24);
                            }
                            paint2.setColorFilter(null);
                            // Stroke width scales with the viewport and the group transform.
                            // Example: width 2, minScale 3, matrixScale 2 gives 12 pixels.
                            paint2.setStrokeWidth(fullPath.strokeWidth * (minScale * matrixScale));
                            canvas.drawPath(clipPath2, paint2);
                        }
                    }
                }
            }
        }
        canvas.restore();
    }

    public float getAlpha() {
        return ((float) getRootAlpha()) / 255.0f;
    }

    public int getRootAlpha() {
        return this.rootAlpha;
    }

    public void setAlpha(float alpha) {
        // The cast truncates, so 0.5 stores 127 and reads back as about 0.498.
        setRootAlpha((int) (alpha * 255.0f));
    }

    public void setRootAlpha(int alpha) {
        // Stored as given, without clamping to 0 to 255.
        this.rootAlpha = alpha;
    }
}
