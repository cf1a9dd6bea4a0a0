package unnamed;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Pair;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Derives the set of supported capture mode numbers from camera info.
 */
public final class CaptureModeSet {

    public final CameraInfoSource useCase;

    public CaptureModeSet(CameraInfoSource useCase) {
        this.useCase = useCase;
    }

    public final HashSet getSupportedModes() {

        HashSet<Integer> modes;
        if (useCase instanceof AdaptedCameraInfo) {
            UseCaseConfigProvider configProvider = (UseCaseConfigProvider) ((AdaptedCameraInfo) useCase).config.getOption(CameraConfigKeys.USE_CASE_CONFIG_PROVIDER, UseCaseConfigProvider.EMPTY);
            OptionSet captureConfig = configProvider.getConfig(CaptureKind.IMAGE_CAPTURE, 1);
            if (captureConfig != null) {
                OptionKey formatsKey = CaptureOptionKeys.OUTPUT_FORMAT_SIZES;
                OptionMap mutableOptionsBundle = (OptionMap) captureConfig;
                // When the use-case config lists output format sizes, that list alone decides.
                // Modes 2 and 3 are never added on this path.
                if (mutableOptionsBundle.options.containsKey(formatsKey)) {
                    modes = new HashSet<>();
                    modes.add(0);

                    List formatSizes = (List) mutableOptionsBundle.getValue(formatsKey);
                    Iterator iterator = formatSizes.iterator();

                    while (iterator.hasNext()) {
                        if (((Integer) ((Pair) iterator.next()).first) == ImageFormat.JPEG_R) {
                            modes.add(1);
                        }
                    }
                    return modes;
                }
            }
        }
        modes = new HashSet<>();
        // Mode 0 is always supported.
        modes.add(0);

        boolean flag = false;
        if (useCase instanceof CameraFormatInfo) {
            if (((CameraFormatInfo) useCase).getOutputFormats().contains(ImageFormat.JPEG_R)) {
                flag = true;
            }
        }
        if (flag) {
            modes.add(1);
        }

        // Modes 2 and 3 come together, only when both the RAW capability and the RAW_SENSOR output are
        // present.
        if (useCase instanceof CameraFormatInfo) {
            CameraFormatInfo cameraInfo = (CameraFormatInfo) useCase;
            flag = false;
            if (cameraInfo.getCapabilities().contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_RAW)) {
                flag = cameraInfo.getOutputFormats().contains(ImageFormat.RAW_SENSOR);
            }
        }
        else {
            flag = false;
        }
        if (flag) {
            modes.add(2);
            modes.add(3);
        }

        return modes;
    }


}
