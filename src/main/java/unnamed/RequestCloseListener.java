/*
 * Marker interface with no methods; RequestCloseLambda implements it.
 */
package unnamed;

public interface RequestCloseListener {
}
