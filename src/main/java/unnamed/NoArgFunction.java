/*
 * A marker interface that adds no methods to TransitionOptions.
 */
package unnamed;

public interface NoArgFunction extends TransitionOptions {
}
