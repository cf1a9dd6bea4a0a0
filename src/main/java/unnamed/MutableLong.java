/*
 * A mutable long box, starting at zero, shared so writes are seen.
 */
package unnamed;

public final class MutableLong {
    public long value;
}
