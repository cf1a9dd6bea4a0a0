package unnamed;

import java.util.List;

/** Attached to the host so the add-on packages hear when a React instance starts. */
public final class PackageInstanceListener {
    public final List packages;

    public PackageInstanceListener(List packages) {
        this.packages = packages;
    }
}
