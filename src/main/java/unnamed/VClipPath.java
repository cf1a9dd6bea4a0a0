package unnamed;

/** A path that clips its later siblings instead of drawing. */
public class VClipPath extends VPath {
    public VClipPath() {
    }

    public VClipPath(VClipPath copy) {
        super(copy);
    }
}
