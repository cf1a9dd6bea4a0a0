package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends the caller until the next caller arrives, then releases the caller that was
 * waiting before it. Returns at once while [cancelled] is set.
 */
public class SuspendOnce : SuspendSignal {
    public var cancelled = false
    public var pending: Continuation<Unit>? = null

    public suspend fun await() {
        if (this.cancelled) {
            return
        }
        // The previous waiter is read before this caller replaces it, and is released as this
        // caller starts to wait.
        this.pending?.resume(Unit)
        suspendCoroutine {
            this.pending = it
        }
    }
}
