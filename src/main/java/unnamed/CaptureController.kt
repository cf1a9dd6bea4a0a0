package unnamed

import kotlinx.coroutines.Deferred

/** Runs the capture hooks of [stages] for the frames startIndex until endIndex; one result each. */
interface CaptureController {
    fun capture(stages: List<x41>, startIndex: Int, endIndex: Int, flags: Int, extra: Any?): List<Deferred<*>>
}
