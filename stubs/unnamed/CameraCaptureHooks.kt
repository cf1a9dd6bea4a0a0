// Stand-in for the camera pipeline's capture-hook runner behind CaptureController (the camera
// side; there is no camera here): it records each call and answers one finished result per frame.
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.concurrent.CopyOnWriteArrayList

class CameraCaptureHooks : CaptureController {
    val calls = CopyOnWriteArrayList<List<Any?>>()

    override fun capture(stages: List<x41>, startIndex: Int, endIndex: Int, flags: Int, extra: Any?): List<Deferred<*>> {
        calls.add(listOf(stages, startIndex, endIndex, flags, extra))
        return (startIndex until endIndex).map { CompletableDeferred(it) }
    }
}
