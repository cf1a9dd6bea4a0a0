/*
 * Receives a camera orientation and whether the output is mirrored.
 */
package unnamed;

import com.jalderix.nitro.camera.CameraOrientation;

public interface RotateTarget {
    void rotate(CameraOrientation orientation, boolean mirrored);
}
