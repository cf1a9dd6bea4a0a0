package unnamed;

/** Camera info adapted by a camera config, whose options may replace the camera's own. */
public final class AdaptedCameraInfo implements CameraInfoSource {
    public final OptionMap config;

    public AdaptedCameraInfo(OptionMap config) {
        this.config = config;
    }
}
