package unnamed;

/** Debug information passed along with a disk-cache write. */
public final class WriteContext {
}
