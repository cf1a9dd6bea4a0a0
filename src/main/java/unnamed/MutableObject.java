/*
 * A mutable reference box, starting null, shared so a callee can set it.
 */
package unnamed;

public final class MutableObject {
    public Object value;
}
