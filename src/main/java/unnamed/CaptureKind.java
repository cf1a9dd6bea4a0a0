/*
 * An enum with a single constant, IMAGE_CAPTURE, naming the kind of capture.
 */
package unnamed;

public enum CaptureKind {
    IMAGE_CAPTURE
}
