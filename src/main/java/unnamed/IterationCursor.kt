package unnamed

/** Slot index of the element last handed out by a scan. */
class IterationCursor {
    var index = 0
}
