package unnamed;

/** Disk cache strategy of an image request. */
public enum CachePolicy {
    DEFAULT
}
