/*
 * A mutable boolean box, starting false, shared so writes are seen.
 */
package unnamed;

public final class MutableBoolean {
    public boolean value;
}
