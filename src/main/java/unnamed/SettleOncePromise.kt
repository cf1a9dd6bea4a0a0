package unnamed

import com.facebook.react.bridge.Promise
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Settles a promise once; later settles are dropped (they come from the JS, queue and main
 * threads). A failure resolves with the fallback, so JS gets a value, never a rejection.
 */
open class SettleOncePromise(private val promise: Promise, private val fallback: Any?) {
    private val settled = AtomicBoolean()

    fun resolve(value: Any?) {
        if (settled.compareAndSet(false, true)) promise.resolve(value)
    }

    fun reject() = resolve(fallback)
}

/** The touch-flight name for the same wrapper. */
class PromiseOnce(promise: Promise, fallback: Any?) : SettleOncePromise(promise, fallback) {
    fun resolveDefault() = reject()
}
