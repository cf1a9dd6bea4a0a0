/*
 * A predicate over string keys; matches tells whether a key is accepted.
 */
package unnamed;

public interface KeyFilter {
    boolean matches(String key);
}
