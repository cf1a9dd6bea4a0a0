package unnamed;

import java.util.ServiceLoader;

/** Finds the PackageProviders listed under META-INF/services; the app ships none. */
public final class PackageLoader {
    public static Iterable<PackageProvider> loadPackages() {
        return ServiceLoader.load(PackageProvider.class);
    }
}
