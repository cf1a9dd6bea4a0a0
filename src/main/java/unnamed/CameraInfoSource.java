package unnamed;

/** What a camera tells about itself. */
public interface CameraInfoSource {
}
