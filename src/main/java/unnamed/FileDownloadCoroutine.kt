package unnamed

import expo.modules.filesystem.FileSystemDownloadTask
import expo.modules.kotlin.exception.CodedException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request
import okhttp3.internal.connection.RealCall
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Enqueues [request] on the shared download client and suspends until [DownloadCallback]
 * resumes the continuation. Cancelling the coroutine cancels the call.
 */
internal suspend fun FileSystemDownloadTask.download(
    request: Request,
    listener: DownloadListener,
    flag: Boolean,
    offset: Long,
): Any? = suspendCancellableCoroutine { u ->
    val resumed = AtomicBoolean(false)
    val call = RealCall(FileSystemDownloadTask.j, request, false)
    // The cancellation handler reads c when it fires, so it cancels whatever call the task holds
    // at that moment.
    this.c = call
    call.enqueue(DownloadCallback(this, resumed, u, listener, flag, offset))
    u.invokeOnCancellation {
        this.c?.cancel()
    }
}

/** Resumes [u] with [e] unless the continuation was already resumed. */
fun resumeOnce(resumed: AtomicBoolean, u: CancellableContinuation<Any?>, e: CodedException) {
    // The flag makes the first failure win; resuming a continuation twice throws
    // IllegalStateException.
    if (resumed.compareAndSet(false, true)) {
        u.resumeWith(Result.failure(e))
    }
}
