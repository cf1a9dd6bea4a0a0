/*
 * A path drawn with fill and stroke settings. The copy constructor copies every setting and builds
 * new PaintSpec objects from the source's shader and colour, so replacing the copy's fill or
 * stroke leaves the source alone.
 */
package unnamed;

import android.graphics.Paint;

public class VFullPath extends VPath {
    /**
     * Defaults: trim runs from 0 to 1 with no offset.
     */
    public float trimStart = 0f;
    public float trimEnd = 1f;
    public float trimOffset;
    public PaintSpec fill = new PaintSpec(null, 0);
    public PaintSpec stroke = new PaintSpec(null, 0);
    /**
     * Both alphas start at 1 and the miter limit at 4; join and cap stay null until set.
     */
    public float fillAlpha = 1f;
    public float strokeAlpha = 1f;
    public float strokeWidth;
    public float strokeMiterLimit = 4f;
    public Paint.Join strokeLineJoin;
    public Paint.Cap strokeLineCap;

    public VFullPath() {
    }

    public VFullPath(VFullPath copy) {
        super(copy);
        trimStart = copy.trimStart;
        trimEnd = copy.trimEnd;
        trimOffset = copy.trimOffset;
        fill = new PaintSpec(copy.fill.shader, copy.fill.color);
        stroke = new PaintSpec(copy.stroke.shader, copy.stroke.color);
        fillAlpha = copy.fillAlpha;
        strokeAlpha = copy.strokeAlpha;
        strokeWidth = copy.strokeWidth;
        strokeMiterLimit = copy.strokeMiterLimit;
        strokeLineJoin = copy.strokeLineJoin;
        strokeLineCap = copy.strokeLineCap;
    }
}
