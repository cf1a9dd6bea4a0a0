/*
 * A marker type: it declares no methods for implementers to provide.
 */
package unnamed;

public interface BindingArgs {
}
