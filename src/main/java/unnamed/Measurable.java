package unnamed;

/** Something with a measured size, in pixels. */
public class Measurable {
    public float width;
    public float height;
}
