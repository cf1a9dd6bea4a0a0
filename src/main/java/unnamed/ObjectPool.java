package unnamed;

/** A pool of reusable objects, holding at most {@code maxSize} of them. */
public final class ObjectPool {
    public final int maxSize;

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }
}
