package unnamed;

/** Opaque here: only passed through. */
public class FrameData {
}
