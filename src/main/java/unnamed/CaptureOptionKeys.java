package unnamed;

public final class CaptureOptionKeys {
    /** A List of Pair(image format, sizes). */
    public static final OptionKey OUTPUT_FORMAT_SIZES = new OptionKey("camerax.core.imageOutput.supportedResolutions");
}
