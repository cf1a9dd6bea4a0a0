/*
 * Holds a camera's output format codes and capability codes as two collections, fixed at
 * construction and handed back by the getters without copying or checks.
 */
package unnamed;

import java.util.Collection;

/** A camera's output formats and capabilities, as its characteristics list them. */
public class CameraFormatInfo implements CameraInfoSource {
    private final Collection<Integer> outputFormats;
    private final Collection<Integer> capabilities;

    public CameraFormatInfo(Collection<Integer> outputFormats, Collection<Integer> capabilities) {
        // Both collections are stored as passed, so later changes to the caller's collections show
        // through the getters.
        this.outputFormats = outputFormats;
        this.capabilities = capabilities;
    }

    public Collection<Integer> getOutputFormats() {
        return outputFormats;
    }

    public Collection<Integer> getCapabilities() {
        return capabilities;
    }
}
