/*
 * Names the four appearance transitions of a view, before and after appearing or disappearing.
 */
package unnamed;

public enum ViewAppearanceEvent {
    DID_APPEAR,
    WILL_APPEAR,
    DID_DISAPPEAR,
    WILL_DISAPPEAR
}
