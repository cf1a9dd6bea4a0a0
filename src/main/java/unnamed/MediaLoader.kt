package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads streams on DLNA renderers through UPnP AVTransport. Only the newest request
 * (currentRequest) may act; older ones stop at their next isCurrent check.
 */
class MediaLoader(val config: Config = Config()) {
    /** probeOnTimeout: after a timed-out load, ask whether the renderer still answers. */
    class Config(val probeOnTimeout: Boolean = true, val timeoutMs: Int = 10000, val loadPolls: Int = 30, val pollMs: Long = 500)

    /** What the player shows: "loading", "loaded", "error", with the last error. */
    class Status {
        @Volatile var state = "idle"
        var errorCode = 0
        var errorMessage: String? = null

        fun report(state: String) {
            this.state = state
        }

        fun setError(code: Int, message: String) {
            errorCode = code
            errorMessage = message
        }
    }

    /** Durations of the load phases: a mark with done=false starts a phase, done=true ends it. */
    class PhaseTimer {
        val starts = HashMap<String, Long>()
        val durations = LinkedHashMap<String, Long>()

        fun mark(now: Long, phase: String, done: Boolean) {
            if (!done) starts[phase] = now else durations[phase] = now - (starts.remove(phase) ?: now)
        }
    }

    @Volatile var currentRequest = 0L
    var position = 0L
    val status = Status()
    val phaseTimer = PhaseTimer()
    val sinkCaps = ConcurrentHashMap<String, List<String>>()

    fun isCurrent(requestId: Long): Boolean = requestId == currentRequest

    suspend fun loadStream(renderer: Renderer, requestId: Long, url: String, metadata: String) {
        avTransport(renderer, "SetAVTransportURI", "<CurrentURI>${DlnaUtils.escape(url)}</CurrentURI><CurrentURIMetaData>${DlnaUtils.escape(metadata)}</CurrentURIMetaData>")
    }

    /** Polls the transport until the renderer has taken the media; too long throws "timeout". */
    suspend fun awaitLoaded(renderer: Renderer, requestId: Long) {
        repeat(config.loadPolls) {
            if (!isCurrent(requestId)) return
            val state = DlnaUtils.tag(avTransport(renderer, "GetTransportInfo", ""), "CurrentTransportState")
            if (state != "TRANSITIONING" && state != "NO_MEDIA_PRESENT") return
            delay(config.pollMs)
        }
        throw SocketTimeoutException("timeout")
    }

    /** Whether the renderer still answers at all. */
    suspend fun waitForResponse(renderer: Renderer, requestId: Long): Boolean =
        isCurrent(requestId) && try {
            avTransport(renderer, "GetTransportInfo", "")
            true
        } catch (e: Exception) {
            false
        }

    fun onLoaded(renderer: Renderer, requestId: Long) {
        if (isCurrent(requestId)) status.report("loaded")
    }

    private suspend fun avTransport(renderer: Renderer, action: String, args: String): String = withContext(Dispatchers.IO) {
        DlnaUtils.soap(renderer.avTransportUrl, DlnaUtils.AV_TRANSPORT, action, "<InstanceID>0</InstanceID>$args", config.timeoutMs)
    }

    companion object {
        /** The renderer's sink protocolInfo list, fetched once; empty while unknown. */
        fun resolve(loader: MediaLoader, renderer: Renderer): List<String> =
            loader.sinkCaps[renderer.connectionManagerUrl] ?: try {
                val sink = DlnaUtils.tag(DlnaUtils.soap(renderer.connectionManagerUrl, DlnaUtils.CONNECTION_MANAGER, "GetProtocolInfo", "", loader.config.timeoutMs), "Sink") ?: ""
                sink.split(',').map { it.trim() }.filter { it.isNotEmpty() }.also { loader.sinkCaps[renderer.connectionManagerUrl] = it }
            } catch (e: Exception) {
                emptyList()
            }
    }
}
