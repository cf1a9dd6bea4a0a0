/*
 * Builds one request object for an id from the looked-up metadata, the attempt number, the startup
 * timeout and the injected collaborators, then passes the id and that request to the shared lock
 * field. The companion holds two timeouts in nanoseconds.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CameraRequestHandler(
    val scope: u0a,
    val repository: sw0,
    val settings: pw0,
    val store: tw0,
    val transport: xw0,
    val clock: jwa,
    val callbacks: i01,
    val logger: f4b,
) {
    val lock = zl1()

    suspend fun runRequest(id: String, attempt: Int, startupTimeoutNs: Long, handle: wv0, callback: gz): Any? {
        val metadata = repository.f(id)
        val request = lf(
            id, metadata, attempt, startupTimeoutNs,
            clock, settings, handle, store, transport, logger,
            callback, callbacks.a, callbacks.b,
        )
        // coroutineScope waits until lock.g returns and any child coroutines started in this scope
        // finish, then returns lock.g's result.
        return coroutineScope {
            lock.g(id, request)
        }
    }

    companion object {
        /**
         * 3 seconds is 3,000,000,000 ns, the same unit as startupTimeoutNs; RETRY_TIMEOUT gives
         * 2,000,000,000 ns.
         */
        val FIRST_TIMEOUT = 3.toDuration(DurationUnit.SECONDS).inWholeNanoseconds
        val RETRY_TIMEOUT = 2.toDuration(DurationUnit.SECONDS).inWholeNanoseconds
    }
}
