/*
 * Applies something to a target using an args object; implementations decide both.
 */
package unnamed;

public interface Binding {
    void apply(Object target, Object args);
}
