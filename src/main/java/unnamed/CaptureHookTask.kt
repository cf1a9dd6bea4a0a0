/*
 * Mode 0 runs the POST_CAPTURE hooks and every other mode runs the PRE_CAPTURE hooks. Both use the
 * startIndex..endIndex range, and both await every deferred result before completing the sink with
 * null.
 */
package unnamed

import kotlinx.coroutines.awaitAll

// Runs the capture hooks of one stage, waits for all of them, then completes the sink.
internal class CaptureHookTask(
    private val sink: ResultSink2,
    private val controller: CaptureController,
    private val startIndex: Int,
    private val endIndex: Int,
    private val mode: Int,
) {
    suspend fun run() {
        // Only 0 is special; 1, -1 or any other value takes the PRE_CAPTURE branch.
        when (mode) {
            0 -> {
                val results = controller.capture(
                    listOf(x41.POST_CAPTURE), startIndex, endIndex, 1, null,
                )
                // awaitAll throws as soon as any result fails, so complete is then skipped and the
                // exception reaches the caller of run.
                results.awaitAll()
                sink.complete(null)
            }
            else -> {
                val results = controller.capture(
                    listOf(x41.PRE_CAPTURE), startIndex, endIndex, 1, null,
                )
                results.awaitAll()
                sink.complete(null)
            }
        }
    }
}
