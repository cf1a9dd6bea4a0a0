/*
 * A TransitionOptions subtype, hence also a Kotlin Function0, adding nothing.
 */
package unnamed;

public interface ValueSource extends TransitionOptions {
}
