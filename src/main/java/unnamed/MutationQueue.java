package unnamed;

/** Pending local writes; references maps each written document to its batch id. */
public final class MutationQueue {
    public final PinnedKeys references = new PinnedKeys();
}
