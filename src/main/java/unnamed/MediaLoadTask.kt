/*
 * Loads a URL on a renderer and reports the outcome through the loader's status. On success, it
 * waits for the loaded state, marks the phase timer and calls onLoaded. Failures other than
 * cancellation become an error status. Each step first checks that requestId is still current, so
 * a superseded load stops without touching status.
 */
package unnamed

import android.os.SystemClock
import android.util.Log

import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

// Loads a stream on a DLNA renderer. When the renderer refuses the MIME type with
// error 714, the load is retried once as video/mp4.
internal class MediaLoadTask(
    private val loader: MediaLoader,
    private val requestId: Long,
    private val range: ByteRange?,
    private val title: String?,
    private val mime: String?,
    private val renderer: Renderer,
    private val url: String,
) {
    suspend fun run() {
        if (!loader.isCurrent(requestId)) return
        loader.status.report("loading")
        // With no range the position starts at 0.
        loader.position = range?.start ?: 0L
        try {
            val safeTitle = title ?: "Media"
            val safeMime = DlnaUtils.resolveMime(mime, MediaLoader.resolve(loader, renderer))
            try {
                val metadata = DlnaUtils.buildMetadata(url, safeTitle, safeMime, range)
                loader.loadStream(renderer, requestId, url, metadata)
            } catch (e: HttpFailure) {
                // The retry runs only for code 714, only when the MIME is not already video/mp4,
                // and only while the request is current. So there is at most one fallback: a
                // video/webm load refused with 714 is retried once, while a refused video/mp4 load
                // is rethrown.
                if (e.code != 714 || safeMime == "video/mp4" || !loader.isCurrent(requestId)) throw e
                Log.w(
                    "NovaPlayDLNA",
                    "type $safeMime refusé par ${renderer.name} : nouvel essai en video/mp4",
                )
                val fallbackMetadata = DlnaUtils.buildMetadata(url, safeTitle, "video/mp4", range)
                loader.loadStream(renderer, requestId, url, fallbackMetadata)
            }
            loader.awaitLoaded(renderer, requestId)
            if (!loader.isCurrent(requestId)) return
            loader.phaseTimer.mark(SystemClock.elapsedRealtime(), "loading", true)
            loader.onLoaded(renderer, requestId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (!loader.isCurrent(requestId)) return
            // A load that timed out on a renderer that still answers is reported without an error code.
            if (loader.config.probeOnTimeout &&
                (e is SocketTimeoutException || (e is InterruptedIOException && e.message == "timeout"))
            ) {
                // When this returns true, status becomes error without setError, so no code is
                // stored. When it returns false, the coded path below runs.
                if (loader.waitForResponse(renderer, requestId)) {
                    if (!loader.isCurrent(requestId)) return
                    Log.w(
                        "NovaPlayDLNA",
                        "chargement sans réponse de ${renderer.name}, qui répond par ailleurs : échec de lecture, sans code",
                    )
                    loader.status.report("error")
                    return
                }
            }
            if (!loader.isCurrent(requestId)) return
            // An HttpFailure with code 500 gives 500. A null code or any other exception gives -1.
            val code = if (e is HttpFailure) e.code ?: -1 else -1
            loader.status.setError(code, "DLNA load failed: ${e.message ?: ""}")
            loader.status.report("error")
        }
    }
}
