/*
 * Keeps the system CameraManager it is built with; it has no methods.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

public final class CameraAvailabilityMonitor {
    public final CameraManager cameraManager;

    public CameraAvailabilityMonitor(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }
}
