/*
 * Tests media playback pieces: listener defaults, event forwarding through a posting dispatcher,
 * cache-backed reads, a byte-counting upstream source, a DLNA load task and vector drawable
 * rendering. recorder builds a dynamic proxy for a listener interface, so tests can compare the
 * exact call sequence with its arguments. The cache tests share span, cache and spec helpers; each
 * span file holds bytes equal to the low 8 bits of their absolute offset, so a buffer's contents
 * show where they were read from. renderer starts a loopback HttpServer on each call, and servers
 * collects them so stopServers shuts each one down after the test.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MediaPiecesTest {
    private val servers = mutableListOf<HttpServer>()

    @After
    fun stopServers() = servers.forEach { it.stop(0) }

    @Test
    fun listenerDefaultsStop() {
        // The object overrides only submitFrame and stop, so abort, retry, onComplete and
        // isEnabled come from the interface defaults: exactly two of those three calls reach stop,
        // and isEnabled defaults to false.
        val listener = object : PlaybackListener {
            var stops = 0
            override fun submitFrame(frame: FrameData?, styleMap: FrameStyle?, startMs: Long) {}
            override fun stop() { stops++ }
        }
        listener.abort()
        listener.retry()
        listener.onComplete()
        assertEquals(2, listener.stops)
        assertFalse(listener.isEnabled())
        assertNotNull(PlayerEventGate.DEFAULT_POOL)
    }

    /** An implementation of the listener interface that records each call with its arguments. */
    private fun <T> recorder(type: Class<T>, calls: MutableList<List<Any?>>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> calls.add(listOf(method.name) + (args ?: emptyArray())); null })

    @Test
    fun forwarderPostsActivePeriodsWithQualifiedIds() {
        val posted = mutableListOf<Runnable>()
        val got = mutableListOf<List<Any?>>()
        val holder = MediaSourceHolder("H", 2).apply { activePeriodIds.add(PeriodId("p", 7)) }
        // TaskHandler only collects posted tasks in posted rather than running them, so every
        // forwarder call happens first and the tasks then run in order.
        val forwarder = MediaEventForwarder(PlayerEventDispatcher(TaskHandler { posted += it }, recorder(LoadEventListener::class.java, got)), holder)
        val seven = PeriodId("p", 7)
        val error = IOException()
        forwarder.onLoadCompleted(0, seven, null, null)
        forwarder.onLoadCanceled(0, seven, null, null)
        forwarder.onDownstreamFormatChanged(0, seven, null)
        forwarder.onLoadError(0, seven, null, null, error, true)
        forwarder.onLoadStarted(0, seven, null, null, 5)
        // Period 8 is not in the holder's active set, so this event is dropped; the next one, with
        // a null period id, is forwarded with null.
        forwarder.onLoadCompleted(0, PeriodId("p", 8), null, null)
        forwarder.onLoadCompleted(0, null, null, null)
        posted.forEach { it.run() }
        // Forwarded ids pair the holder's name with the original period uid and keep sequence 7.
        // The window index passed in as 0 arrives as the holder's 2.
        val id = PeriodId(android.util.Pair.create("H", "p"), 7)
        assertEquals(listOf(listOf("onLoadCompleted", 2, id, null, null), listOf("onLoadCanceled", 2, id, null, null), listOf("onDownstreamFormatChanged", 2, id, null),
            listOf("onLoadError", 2, id, null, null, error, true), listOf("onLoadStarted", 2, id, null, null, 5), listOf("onLoadCompleted", 2, null, null, null)), got)
    }

    /**
     * Byte i of the file is (from + i).toByte(), so the span written for offset 400 starts with
     * 400.toByte().
     */
    private fun span(from: Int, size: Int) = File.createTempFile("span", ".bin").apply { writeBytes(ByteArray(size) { (from + it).toByte() }) }

    /**
     * The content length is 1000 bytes. The full cache covers 0..999 with two spans; the partial
     * one only covers 0..399.
     */
    private fun cache(full: Boolean) = CacheImpl().apply {
        addSpan("k", 0, span(0, 400))
        if (full) addSpan("k", 400, span(400, 600))
        setContentLength("k", 1000)
    }

    /**
     * Length -1 asks for everything from position to the end of the content.
     */
    private fun spec(position: Long) = DataSpec(Uri.parse("cache://k"), position, -1)

    @Test
    fun cacheReadsStopAtSpanEndsAndReportTransfers() {
        val calls = mutableListOf<List<Any?>>()
        val source = CacheDataSource(cache(true), "k", null)
        source.addTransferListener(recorder(BaseDataSource.TransferListener::class.java, calls))
        // Opening at 400 returns the remaining 1000 - 400 = 600 bytes.
        assertEquals(600L, source.open(spec(400)))
        source.close()
        // From 350 it reports 650 bytes, though the span holding 350 ends at 400.
        assertEquals(650L, source.open(spec(350)))
        val buffer = ByteArray(100)
        // A zero-length read returns 0. The 100-byte read stops at the span end after 50 bytes
        // (350..399), and the next read continues from 400 into the second span for the other 50.
        assertEquals(listOf(0, 50, 50), listOf(source.read(buffer, 0, 0), source.read(buffer, 0, 100), source.read(buffer, 50, 50)))
        // Bytes 350..449 sit contiguously in the buffer, showing the two reads joined across the
        // span boundary.
        assertArrayEquals(ByteArray(100) { (350 + it).toByte() }, buffer)
        source.close()
        // The repeated close reports nothing more: only one onTransferEnd follows the second open.
        source.close()
        // Each onBytesTransferred record is mapped to its fourth argument, the byte count. The
        // first session has no such records because nothing was read.
        assertEquals(listOf("onTransferInitializing", "onTransferStart", "onTransferEnd", "onTransferInitializing", "onTransferStart", 50, 50, "onTransferEnd"),
            calls.map { if (it[0] == "onBytesTransferred") it[4] else it[0] })
    }

    @Test
    fun cacheMissesFailWithoutProgressAndWaitWithIt() {
        // With no progress object, opening at the content length 1000 throws and reports that
        // position.
        assertEquals(1000L, assertThrows(CacheDataSourceException::class.java) { CacheDataSource(cache(true), "k", null).open(spec(1000)) }.position)
        val done = Progress().apply { finish() }
        val atEnd = CacheDataSource(cache(true), "k", done)
        // Once progress is finished, opening exactly at the end returns 0 bytes, and a read
        // returns -1 for end of input.
        assertEquals(listOf<Any>(0L, -1), listOf(atEnd.open(spec(1000)), atEnd.read(ByteArray(1), 0, 1)))
        // One byte past the end fails differently, with a DataSourceException carrying reason
        // 2008.
        assertEquals(2008, assertThrows(DataSourceException::class.java) { CacheDataSource(cache(true), "k", done).open(spec(1001)) }.reason)
        val noProgress = CacheDataSource(cache(false), "k", null)
        noProgress.open(spec(0))
        noProgress.read(ByteArray(400), 0, 400)
        // Without progress, reading past the only span (0..399) fails at once instead of waiting.
        assertThrows(CacheDataSourceException::class.java) { noProgress.read(ByteArray(1), 0, 1) }

        val partial = cache(false)
        // Progress claims 400 bytes, all already cached, so a read at 400 has to wait for more
        // data.
        val progress = Progress().apply { onDownloaded(400) }
        val waiting = CacheDataSource(partial, "k", progress)
        waiting.open(spec(0))
        waiting.read(ByteArray(400), 0, 400)
        // After 100 ms this thread adds the missing span and reports 1000 bytes downloaded, which
        // releases the blocked read.
        val downloader = Thread {
            Thread.sleep(100)
            partial.addSpan("k", 400, span(400, 600))
            progress.onDownloaded(1000)
        }.apply { start() }
        val buffer = ByteArray(10)
        // The waiting read returns 10 bytes starting at offset 400, and readPosition advances to
        // 410.
        assertEquals(listOf(10, 400.toByte(), 410L), listOf(waiting.read(buffer, 0, 10), buffer[0], progress.readPosition))
        // Joining keeps the downloader from outliving the test.
        downloader.join()
    }

    @Test
    fun countingSourceReportsTotalsAndEnforcesLimits() {
        val updates = mutableListOf<List<Any?>>()
        val monitor = recorder(DownloadMonitor::class.java, updates)
        // Builds a source whose upstream returns the given counts in turn. total seeds the
        // starting byte count, guard sets the flag, and 123L passes through unchanged to every
        // update.
        fun source(guard: Boolean, total: Long, vararg counts: Long) = CountingSource(monitor, MutableLong().apply { value = total }, "k",
            MutableObject().apply { value = 123L }, MutableBoolean().apply { value = guard }, MutableLong(), counts.iterator().let { c -> UpstreamSource { _, _ -> c.next() } })
        val plain = source(false, 0, 4096, 4096, -1)
        // The three reads return 4096, 4096 and -1 for end of input.
        assertEquals(listOf(4096L, 4096L, -1L), List(3) { plain.read(SinkBuffer(), 8192) })
        val prepare = listOf("prepare")
        // Each read calls prepare, then update with the key, the running total, 123 and false. At
        // end of input the total stays at 8192.
        assertEquals(listOf(prepare, listOf("update", "k", 4096L, 123L, false), prepare, listOf("update", "k", 8192L, 123L, false), prepare, listOf("update", "k", 8192L, 123L, false)), updates)
        // With the guard set, a single chunk of 8388609 bytes throws ChunkLimitException.
        assertThrows(ChunkLimitException::class.java) { source(true, 0, 8388609).read(SinkBuffer(), 1) }
        // The update carrying that total was still sent before the exception.
        assertEquals(8388609L, updates.last()[2])
        // Starting from a total of 262144000, one more byte is enough to throw
        // DownloadTooLargeException.
        assertThrows(DownloadTooLargeException::class.java) { source(false, 262144000, 1).read(SinkBuffer(), 1) }
        val failure = IOException()
        val failing = CountingSource(monitor, MutableLong(), "k", MutableObject(), MutableBoolean(), MutableLong()) { _, _ -> throw failure }
        // An upstream failure propagates as the very same IOException instance, unwrapped.
        assertSame(failure, assertThrows(IOException::class.java) { failing.read(SinkBuffer(), 1) })
    }

    /** A renderer on loopback: refuses x-matroska (or every load) with UPnP error 714. */
    private fun renderer(loads: MutableList<String>, refuseAll: Boolean = false, state: String = "STOPPED"): Renderer {
        // Port 0 lets the system choose a free port, which is read back below to build the URLs.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { x ->
            val body = x.requestBody.readBytes().decodeToString()
            // A load is recognised by the SOAPACTION header naming SetAVTransportURI. Its body is
            // kept so tests can check the protocol info that was offered.
            val load = "SetAVTransportURI\"" in x.requestHeaders.getFirst("SOAPACTION")
            if (load) loads += body
            val refused = load && (refuseAll || "x-matroska" in body)
            // Requests that are not refused, loads and polls alike, get the configured transport
            // state in the reply.
            val reply = (if (refused) "<errorCode>714</errorCode>" else "<CurrentTransportState>$state</CurrentTransportState>").toByteArray()
            x.sendResponseHeaders(if (refused) 500 else 200, reply.size.toLong())
            x.responseBody.use { it.write(reply) }
        }
        servers += server.apply { start() }
        val base = "http://127.0.0.1:${server.address.port}"
        // The single "/" context serves both the /avt and /cm URLs.
        return Renderer("TV", "$base/avt", "$base/cm")
    }

    /**
     * runBlocking waits for the suspending run to finish before the test asserts. The task's
     * request id 1 is checked against the loader's currentRequest.
     */
    private fun load(loader: MediaLoader, renderer: Renderer, mime: String, range: ByteRange?) = runBlocking {
        MediaLoadTask(loader, 1, range, "T", mime, renderer, "http://media/x").run()
    }

    @Test
    fun dlnaLoadRetriesAsMp4AfterError714OrReportsErrors() {
        val loads = mutableListOf<String>()
        val loader = MediaLoader().apply { currentRequest = 1 }
        load(loader, renderer(loads), "video/x-matroska", ByteRange(5000))
        // The Matroska offer is refused with 714. The task retries once with MP4, ends loaded at
        // position 5000 from the range, and logs one line.
        assertEquals(listOf("loaded", 5000L, 2, 1), listOf(loader.status.state, loader.position, loads.size, ShadowLog.getLogsForTag("NovaPlayDLNA").size))
        assertTrue("http-get:*:video/mp4:" in loads[1] && "loading" in loader.phaseTimer.durations)

        val refused = MediaLoader().apply { currentRequest = 1 }
        load(refused, renderer(loads, refuseAll = true), "video/mp4", null)
        // When every load is refused, status carries error 714 and the position stays 0.
        assertEquals(listOf("error", 714, 0L), listOf(refused.status.state, refused.status.errorCode, refused.position))
        assertTrue(refused.status.errorMessage!!.startsWith("DLNA load failed: "))
        // Never loaded, but the renderer still answers: an error without a code.
        val stuck = MediaLoader(MediaLoader.Config(loadPolls = 2, pollMs = 1)).apply { currentRequest = 1 }
        load(stuck, renderer(loads, state = "TRANSITIONING"), "video/mp4", null)
        assertEquals(listOf("error", 0), listOf(stuck.status.state, stuck.status.errorCode))
        loads.clear()
        val replaced = MediaLoader().apply { currentRequest = 2 }
        load(replaced, renderer(loads), "video/mp4", null)
        // Task id 1 no longer matches currentRequest 2, so status stays idle and no load reaches
        // the renderer.
        assertEquals(listOf("idle", 0), listOf(replaced.status.state, loads.size))
    }

    /**
     * Records saves, restores and clips, plus each drawn path as its fill colour in 8 hex digits
     * or its stroke width, so the draw order compares as strings.
     */
    private class RecordingCanvas : Canvas() {
        val ops = mutableListOf<String>()
        override fun save(): Int { ops += "save"; return 1 }
        override fun restore() { ops += "restore" }
        override fun clipPath(path: android.graphics.Path): Boolean { ops += "clip"; return true }
        override fun drawPath(path: android.graphics.Path, paint: Paint) {
            ops += if (paint.style == Paint.Style.FILL) "fill %08x".format(paint.color) else "stroke ${paint.strokeWidth}"
        }
    }

    /**
     * A closed 12-by-12 square with one corner at the origin.
     */
    private fun square() = arrayOf(PathDataNode('M', floatArrayOf(0f, 0f)), PathDataNode('L', floatArrayOf(12f, 0f, 12f, 12f, 0f, 12f)), PathDataNode('Z', FloatArray(0)))

    @Test
    fun vectorTreeDrawsWithScaledAlphaStrokeAndClips() {
        val renderer = VectorDrawableRenderer().apply { viewportWidth = 24f; viewportHeight = 24f; rootName = "root" }
        val group = VGroup().apply { name = "g"; localMatrix.setScale(2f, 2f) }
        group.children.add(VClipPath().apply { nodes = square() })
        group.children.add(VFullPath().apply {
            name = "sq"; nodes = square(); fill.color = 0xFFFF0000.toInt(); fillAlpha = 0.5f; stroke.color = -1; strokeWidth = 2f
        })
        // A zero x-scale makes this group's transform degenerate.
        val flat = VGroup().apply { localMatrix.setScale(0f, 1f); children.add(VFullPath().apply { nodes = square(); fill.color = -1 }) }
        renderer.rootGroup.children.addAll(listOf(group, flat))
        val canvas = RecordingCanvas()
        renderer.drawGroup(renderer.rootGroup, VectorDrawableRenderer.tempMatrix, canvas, 48, 48)
        // Root and g each save; g clips, then fills. Fill alpha 0.5 turns 0xFF into 0x7f. Stroke
        // width 2 becomes 8, from group scale 2 times canvas scale 48/24 = 2. The flat group saves
        // and restores but draws nothing.
        assertEquals(listOf("save", "save", "clip", "fill 7fff0000", "stroke 8.0", "restore", "save", "restore", "restore"), canvas.ops)

        val copy = VectorDrawableRenderer(renderer)
        val copied = copy.rootGroup.children[0] as VGroup
        // The copy's name map points at its own objects, with "root" mapping to the copied
        // renderer itself.
        assertEquals(listOf(copy, copied, copied.children[1]), listOf("root", "g", "sq").map { copy.targetsByName[it] })
        assertNotSame(group.children[1], copied.children[1])
        copy.setAlpha(0.5f)
        // Alpha 0.5 gives 255 × 0.5 = 127.5, stored as 127.
        assertEquals(127, copy.rootAlpha)
    }
}
