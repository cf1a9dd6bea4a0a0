package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/** Morph calls run one at a time, in call order, on the main looper where the engine lives. */
object MorphScheduler {
    fun enqueue(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else enqueue(block)
    }
}

/** Flight calls: captures draw views, so the queue is the main looper too, in call order. */
object FlightDispatch {
    fun enqueue(block: () -> Unit) = MorphScheduler.enqueue(block)

    fun post(block: () -> Unit) = MorphScheduler.enqueue(block)
}

object FlightQueue {
    /** Nothing to stop: the queue is the main looper, which the app owns. */
    fun release() {}
}

object FrameLoop {
    /** Removed first, so a loop that is already running is not doubled. */
    fun post(callback: Choreographer.FrameCallback) {
        val choreographer = Choreographer.getInstance()
        choreographer.removeFrameCallback(callback)
        choreographer.postFrameCallback(callback)
    }
}
