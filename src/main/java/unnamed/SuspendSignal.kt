package unnamed

/** Marker for suspend-until-signalled helpers. */
interface SuspendSignal
