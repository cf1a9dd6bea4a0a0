/*
 * A callback that receives a value together with a writer object.
 */
package unnamed;

public interface Acceptor {
    void accept(Object value, Object writer);
}
