package unnamed;

/**
 * The scene a shared-element transition belongs to; kept by the overlay.
 */
public interface SceneHolder {
}
