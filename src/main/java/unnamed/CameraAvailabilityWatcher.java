package unnamed;

import android.hardware.camera2.CameraManager;

/** Camera availability events for a CameraAvailabilityMonitor. */
public class CameraAvailabilityWatcher extends CameraManager.AvailabilityCallback {
}
