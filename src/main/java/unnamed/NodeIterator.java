package unnamed;

/** A cursor over one level of a map's node path. */
public interface NodeIterator {
}
