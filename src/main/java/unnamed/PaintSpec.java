package unnamed;

import android.graphics.Shader;

/** A fill or stroke: a shader, or else a colour (0 draws nothing). */
public final class PaintSpec {
    public Shader shader;
    public int color;

    public PaintSpec(Shader shader, int color) {
        this.shader = shader;
        this.color = color;
    }
}
