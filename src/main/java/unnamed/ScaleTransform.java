package unnamed;

/**
 * A uniform scale followed by a translation.
 */
public final class ScaleTransform {
    public final double scale;
    public final double dx;
    public final double dy;

    public ScaleTransform(double scale, double dx, double dy) {
        this.scale = scale;
        this.dx = dx;
        this.dy = dy;
    }
}
