package unnamed

import kotlinx.coroutines.CompletableDeferred

/** Receives the one result of a capture stage; [result] completes with the first value. */
class ResultSink2 {
    val result = CompletableDeferred<Any?>()

    fun complete(value: Any?) {
        result.complete(value)
    }
}
