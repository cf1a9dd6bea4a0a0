package unnamed;

/** A query of the document store. */
public final class CoreQuery {
}
