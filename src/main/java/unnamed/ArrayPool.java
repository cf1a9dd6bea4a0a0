package unnamed;

/** The byte-array pool image readers pass to header parsers. */
public final class ArrayPool {
}
