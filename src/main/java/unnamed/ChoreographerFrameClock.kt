package unnamed

import android.view.Choreographer
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Frame clock with three modes: posting callbacks to a [Choreographer] (or to the
 * [UiDispatcher] that owns it), queueing frame requests on a [FrameScheduler], or
 * waiting on a [Latch] before delegating to another clock.
 */
public class ChoreographerFrameClockImpl : CoroutineContext.Element {
    /**
     * kind fixes the types of source and state. 0 means Choreographer and UiDispatcher, 1 means
     * FrameScheduler and FrameRequestQueue, and 2 means a wrapped clock and Latch.
     */
    public val kind: Int
    public val source: Any
    public val state: Any

    public constructor(choreographer: Choreographer, dispatcher: UiDispatcher) {
        kind = 0
        source = choreographer
        state = dispatcher
    }

    public constructor(scheduler: FrameScheduler) {
        kind = 1
        source = scheduler
        state = FrameRequestQueue(3)
    }

    public constructor(clock: ChoreographerFrameClockImpl) {
        kind = 2
        source = clock
        state = Latch(6)
    }

    public suspend fun <R> withFrameMillis(onFrame: (Long) -> R): R {
        return when (kind) {
            0 -> {
                val dispatcher = state as UiDispatcher
                suspendCancellableCoroutine { co ->
                    val callback = FrameResumeCallback(co, this, onFrame)
                    // Only when the dispatcher drives this same choreographer is the callback
                    // queued on it. frameScheduled keeps it to one posted frame callback however
                    // many requests arrive.
                    if (dispatcher.choreographer == source as Choreographer) {
                        // the dispatcher runs its queued callbacks on its own frame callback
                        synchronized(dispatcher.lock) {
                            dispatcher.frameCallbacks.add(callback)
                            if (!dispatcher.frameScheduled) {
                                dispatcher.frameScheduled = true
                                dispatcher.choreographer.postFrameCallback(dispatcher.frameCallback)
                            }
                        }
                        // Each path registers a cancellation handler that matches where the
                        // callback was placed.
                        co.invokeOnCancellation(FrameCancelHandler(0, dispatcher, callback))
                    } else {
                        (source as Choreographer).postFrameCallback(callback)
                        co.invokeOnCancellation(FrameCancelHandler(1, this, callback))
                    }
                }
            }
            1 -> suspendCancellableCoroutine { co ->
                val queue = state as FrameRequestQueue
                val request = FrameRequest()
                request.continuation = co
                request.onFrame = onFrame
                val handle = queue.enqueue(request, source as FrameScheduler)
                co.invokeOnCancellation(HandleDisposer(handle, 6))
            }
            else -> {
                val latch = state as Latch
                // The latch state is read under its lock. An open latch skips suspension entirely.
                val isOpen = synchronized(latch.lock) {
                    latch.isOpen
                }
                // wait until the latch opens before asking the wrapped clock for a frame
                if (!isOpen) {
                    suspendCancellableCoroutine<Unit> { co ->
                        // The awaiter is added under the same lock that guards isOpen, unless the
                        // latch opened since it was read; then nothing would resume it.
                        val opened = synchronized(latch.lock) {
                            if (!latch.isOpen) latch.awaiters.add(co)
                            latch.isOpen
                        }
                        if (opened) co.resume(Unit)
                        co.invokeOnCancellation(AwaiterRemover(6, latch, co))
                    }
                }
                (source as ChoreographerFrameClockImpl).withFrameMillis(onFrame)
            }
        }
    }

    override val key: CoroutineContext.Key<*>
        get() = FrameClockKey
}
