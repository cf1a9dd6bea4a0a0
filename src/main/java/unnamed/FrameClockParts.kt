package unnamed

import android.view.Choreographer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

/** Runs the callbacks queued for the next frame of [choreographer] from one posted frame callback. */
public class UiDispatcher(public val choreographer: Choreographer) {
    public val lock: Any = Any()
    public val frameCallbacks: MutableList<Choreographer.FrameCallback> = mutableListOf()
    public var frameScheduled: Boolean = false
    public val frameCallback: Choreographer.FrameCallback = Choreographer.FrameCallback { t ->
        val due = synchronized(lock) {
            frameScheduled = false
            frameCallbacks.toList().also { frameCallbacks.clear() }
        }
        due.forEach { it.doFrame(t) }
    }
}

/** Asked by a [FrameRequestQueue] for a frame; it answers with [FrameRequestQueue.sendFrame]. */
public fun interface FrameScheduler {
    public fun scheduleFrame(queue: FrameRequestQueue)
}

public class FrameRequest {
    public lateinit var continuation: CancellableContinuation<*>
    public lateinit var onFrame: (Long) -> Any?
}

/** Frame requests waiting for the scheduler's next frame. */
public class FrameRequestQueue(kind: Int) {
    private val lock = Any()
    private val requests = mutableListOf<FrameRequest>()

    public fun enqueue(request: FrameRequest, scheduler: FrameScheduler): DisposableHandle {
        val first = synchronized(lock) {
            requests.add(request)
            requests.size == 1
        }
        // One frame is asked for however many requests wait for it.
        if (first) scheduler.scheduleFrame(this)
        return DisposableHandle { synchronized(lock) { requests.remove(request) } }
    }

    /** Resumes every waiting request with its onFrame result for this frame time. */
    public fun sendFrame(timeMillis: Long) {
        val due = synchronized(lock) { requests.toList().also { requests.clear() } }
        for (r in due) {
            @Suppress("UNCHECKED_CAST")
            (r.continuation as CancellableContinuation<Any?>).resumeWith(runCatching { r.onFrame(timeMillis) })
        }
    }
}

public class Latch(kind: Int) {
    public val lock: Any = Any()
    public var isOpen: Boolean = false
    public val awaiters: MutableList<CancellableContinuation<Unit>> = mutableListOf()
}

public class FrameResumeCallback<R>(
    public val continuation: CancellableContinuation<R>,
    clock: ChoreographerFrameClockImpl,
    public val onFrame: (Long) -> R,
) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        continuation.resumeWith(runCatching { onFrame(frameTimeNanos / 1_000_000) })
    }
}

/** Kind 0 takes the callback off the dispatcher's queue; kind 1 off the clock's Choreographer. */
public class FrameCancelHandler(
    public val kind: Int,
    public val target: Any,
    public val callback: Choreographer.FrameCallback,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (kind == 0) {
            val dispatcher = target as UiDispatcher
            synchronized(dispatcher.lock) { dispatcher.frameCallbacks.remove(callback) }
        } else {
            ((target as ChoreographerFrameClockImpl).source as Choreographer).removeFrameCallback(callback)
        }
    }
}

public class HandleDisposer(public val handle: DisposableHandle, kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}

public class AwaiterRemover(
    kind: Int,
    public val latch: Latch,
    public val continuation: CancellableContinuation<Unit>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        synchronized(latch.lock) { latch.awaiters.remove(continuation) }
    }
}

public object FrameClockKey : CoroutineContext.Key<ChoreographerFrameClockImpl>
