package unnamed;

/** Owner of a WeakRefTask. */
public interface RefOwner {
}
