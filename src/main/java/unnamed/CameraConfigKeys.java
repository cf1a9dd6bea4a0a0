/*
 * A shared option key constant, identified by its string, for camera configuration lookups.
 */
package unnamed;

public final class CameraConfigKeys {
    public static final OptionKey USE_CASE_CONFIG_PROVIDER = new OptionKey("camerax.core.camera.useCaseConfigFactory");
}
