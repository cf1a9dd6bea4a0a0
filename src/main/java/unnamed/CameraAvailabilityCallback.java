package unnamed;

import android.hardware.camera2.CameraManager;

/** Camera availability events; subclasses override the ones they need. */
public class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
}
