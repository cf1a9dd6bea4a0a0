/*
 * Debug modes a caller can select, including fixed geography overrides and previewing debug
 * messages.
 */
package unnamed;

public enum DebugGeoMode {
    DEBUG_PARAM_UNKNOWN,
    ALWAYS_SHOW,
    GEO_OVERRIDE_EEA,
    GEO_OVERRIDE_REGULATED_US_STATE,
    GEO_OVERRIDE_OTHER,
    GEO_OVERRIDE_NON_EEA,
    PREVIEWING_DEBUG_MESSAGES,
    GEO_OVERRIDE_USFL;
    DebugGeoMode() {
    }
}
