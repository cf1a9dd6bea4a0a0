package unnamed;

/** An add-on that registers itself as a java.util.ServiceLoader service; init() runs before the host is built. */
public interface PackageProvider {
    void init();
}
