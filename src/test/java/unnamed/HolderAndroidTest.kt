/*
 * Runs Holder's Android-backed modes under Robolectric: a loudness controller tied to an audio
 * session, a startup-initializer loader, a rewinding bitmap decode, a SQLite query helper, bundle
 * download progress, preference and database setup, and DNS-over-HTTPS lookups against a local
 * HTTP server. Holder takes on one role per constructor signature and keeps that role's state in
 * its primary, secondary and tertiary slots. The companion's events list collects calls from
 * shadows, components and callbacks. Both events and Holder.sInstance are cleared before each
 * test, so recordings and the startup singleton never leak between tests.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.media.LoudnessCodecController
import android.media.LoudnessCodecController.OnLoudnessCodecUpdateListener
import android.media.MediaCodec
import android.os.Bundle
import android.os.Looper
import android.util.SparseArray
import com.google.firebase.FirebaseApp
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.*
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.UnknownHostException
import java.util.Base64
import java.util.concurrent.Executor
import javax.imageio.ImageIO
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.xbill.DNS.*

/** Holder's features that use Android classes. */
@RunWith(RobolectricTestRunner::class)
class HolderAndroidTest {
    // The application context supplied by Robolectric.
    private val app: Context = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // Without this, getInstance would return the previous test's holder together with the
        // initializers it already created.
        Holder.sInstance = null
        events.clear()
    }

    /** The platform controller needs the audio service; this one records what it is told. */
    @Implements(LoudnessCodecController::class)
    class ShadowLoudness {
        @Implementation
        fun addMediaCodec(codec: MediaCodec) = codec !in refused

        @Implementation
        fun removeMediaCodec(codec: MediaCodec) = events.add("remove")

        @Implementation
        fun close() = events.add("close")

        companion object {
            val refused = mutableSetOf<MediaCodec>()
            // Set by create so the test can call the listener Holder registered.
            lateinit var listener: OnLoudnessCodecUpdateListener

            @JvmStatic
            @Implementation
            fun create(session: Int, executor: Executor, listener: OnLoudnessCodecUpdateListener): LoudnessCodecController {
                events += "create $session"
                this.listener = listener
                // Returns a bare controller with no audio service behind it.
                return Shadow.newInstanceOf(LoudnessCodecController::class.java)
            }
        }
    }

    @Test
    @Config(shadows = [ShadowLoudness::class])
    fun loudnessControllerFollowsSessionAndCodecs() {
        // Mode 6 starts with an empty SparseArray in primary.
        assertEquals(0, (Holder(6).primary as SparseArray<*>).size())
        // Mode 21 keeps its codecs in a HashSet in primary.
        val codecs = Holder(21)
        val (kept, refused) = List(2) { Shadow.newInstanceOf(MediaCodec::class.java) }
        @Suppress("UNCHECKED_CAST") (codecs.primary as HashSet<Any>).addAll(listOf(kept, refused))
        ShadowLoudness.refused += refused
        // rebuildController creates a controller for session 7 and offers it each held codec. The
        // codec the controller refuses is dropped from the set, leaving only kept.
        codecs.rebuildController(7)
        val parameters = Bundle()
        // The registered listener returns the parameters bundle it is given, unchanged.
        assertEquals(listOf(setOf(kept), parameters), listOf(codecs.primary, ShadowLoudness.listener.onLoudnessCodecUpdate(kept, parameters)))
        // Rebuilding closes the old controller before creating the new one, hence "close" before
        // "create 8".
        codecs.rebuildController(8)
        // refused is no longer in the set, so removing it records nothing. Removing kept reaches
        // the controller and records "remove".
        codecs.removeCodec(refused)
        codecs.removeCodec(kept)
        assertEquals(listOf("create 7", "close", "create 8", "remove"), events)
    }

    // Each component records its simple name when created, so events show creation order;
    // subclasses inherit this.
    open class First : StartupComponent {
        override fun dependencies(): List<Any> = listOf()
        override fun create(context: Context) = javaClass.simpleName.also { events += it }
    }

    class Second : First() {
        override fun dependencies() = listOf(First::class.java)
    }

    // Depends on itself, so loading it must fail as a cycle.
    class Loop : First() {
        override fun dependencies() = listOf(Loop::class.java)
    }

    // Only entries whose value is "androidx.startup" are loaded. First's entry holds something
    // else, so First is reached only as Second's dependency.
    private fun startup(name: String) = Bundle().apply {
        putString(name, "androidx.startup")
        putString(First::class.java.name, "something else")
    }

    @Test
    fun startupInitializesDependenciesOnce() {
        val startup = Holder.getInstance(app)
        assertTrue(startup === Holder.getInstance(app) && startup.tertiary === app.applicationContext)
        // Null metadata loads nothing.
        startup.loadInitializers(null)
        startup.loadInitializers(startup(Second::class.java.name))
        // A second load finds both classes already in primary and creates nothing again.
        startup.loadInitializers(startup(Second::class.java.name))
        assertEquals(listOf("First", "Second"), events)
        assertEquals(mapOf(First::class.java to "First", Second::class.java to "Second"), startup.primary)
        // An unknown class name comes back as CodedException with code 19, wrapping
        // ClassNotFoundException.
        val missing = assertThrows(CodedException::class.java) { startup.loadInitializers(startup("no.Such")) }
        assertTrue(missing.code == 19 && missing.cause is ClassNotFoundException)
        var cycle: Throwable = assertThrows(CodedException::class.java) { startup.loadInitializers(startup(Loop::class.java.name)) }
        // The cycle error is nested inside wrappers, so walk down to the root cause.
        while (cycle.cause != null) cycle = cycle.cause!!
        assertTrue(cycle is IllegalStateException)
    }

    @Test
    fun decodeRewindsAndStopsBufferGrowth() {
        // A 3x2 ARGB PNG written to memory with ImageIO.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", it) }
        val rewinder = StreamRewinder(ByteArrayInputStream(png.toByteArray()))
        val image = Holder(rewinder, ArrayPool(), listOf<Any>())
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The bounds-only decode reads the width and raises the stream's mark limit to the value
        // asserted next, so a later rewind can still reach the start.
        image.decodeBitmap(bounds)
        assertEquals(listOf(3, 5242880), listOf(bounds.outWidth, rewinder.stream.markLimit))
        // After a rewind the full decode gets height 2. The mark limit then drops to the current
        // buffer size, so the buffer stops growing.
        assertEquals(listOf(2, rewinder.stream.buffer.size), listOf(image.decodeBitmap(BitmapFactory.Options()).height, rewinder.stream.markLimit))
    }

    @Test
    fun queryMapsRowsAndClosesCursor() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE t (id INTEGER, name TEXT)")
        db.execSQL("INSERT INTO t VALUES (1, 'a'), (2, 'b'), (3, 'b')")
        // The arguments are bound later through setArgs.
        val query = Holder(db, "SELECT id FROM t WHERE name = ? ORDER BY id", null)
        query.setArgs("b")
        // queryFirst maps only the first row in id order, which is 2.
        assertEquals(2L, query.queryFirst { it.getLong(0) })
        val ids = mutableListOf<Long>()
        lateinit var seen: Cursor
        // forEachRow maps every row, returns the row count, and closes the cursor afterwards.
        assertEquals(2, query.forEachRow { ids += it.getLong(0); seen = it })
        assertEquals(listOf(2L, 3L, true), ids + seen.isClosed)
        val none = Holder(db, "SELECT id FROM t WHERE id > 9", null)
        // With no matching rows, queryFirst gives null and forEachRow gives 0.
        assertEquals(listOf(null, 0), listOf(none.queryFirst { 1 }, none.forEachRow {}))
        db.close()
    }

    @Test
    fun bundleDownloadProgressAndFailure() {
        val view = LoadingView()
        // bundleLoading starts true so the failure path can be seen clearing it.
        val support = DevSupport().apply { loadingView = view; bundleLoading = true }
        val download = Holder(support, null, LoadRequest(object : ResultCallback {
            override fun onSuccess(result: Any?) {}
            override fun onFailure(error: Throwable) {
                // Records the error, the loading flag at callback time, and how many lines were
                // logged under that tag so far.
                events.addAll(listOf(error, support.bundleLoading, ShadowLog.getLogsForTag("ReactNative").size))
            }
        }))
        // The message takes the form "status percent% (done/total)" and is posted to the main
        // looper, so it appears only after idle.
        download.emitDownloadProgress("Downloading", 1, 2, 50)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Downloading 50% (1/2)", view.message)
        val error = CodedException(1, IOException("offline"))
        // Failure logs once and clears bundleLoading before the callback runs. Hiding the view and
        // showing the error wait for the main looper.
        download.onLoadFailed(error)
        assertEquals(listOf(error, false, 1), events)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, error), listOf(view.visible, support.shownError))
    }

    @Test
    fun preferencesAndDatabasePlatform() {
        val results = Holder(ModuleContext(app))
        // primary is the shared-preferences file with that name, opened in private mode 0.
        assertSame(app.getSharedPreferences("expo.modules.kotlin.PersistentDataManager", 0), results.primary)
        // secondary is an empty Bundle, and it is the same object as the lazy holder's value.
        assertTrue((results.secondary as Bundle).isEmpty && results.secondary === (results.tertiary as LazyValueHolder).value)

        val firebase = FirebaseApp(app)
        val database = Holder(firebase)
        // The database mode holds the application context and an empty set.
        assertEquals(listOf(app.applicationContext, setOf<Any>()), listOf(database.primary, database.secondary))
        // Holder rejects a null app with this message. The three log lines below come from the two
        // constructions together.
        val missing = assertThrows(RuntimeException::class.java) { Holder(null as FirebaseApp?) }
        assertEquals("You need to call FirebaseApp.initializeApp() before using Firebase Database.", missing.message)
        assertEquals(3, ShadowLog.getLogsForTag("FirebaseDatabase").size)
    }

    @Test
    fun secureDnsAsksDohServersInOrder() {
        // Builds a fake address from the name's text bytes, cut or padded to 4 or 16 bytes, so
        // each host and record type gets a distinct, checkable answer.
        val ip = { name: Name, size: Int -> InetAddress.getByAddress(name.toString().toByteArray().copyOf(size)) }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers GET queries: it decodes the base64url dns parameter, marks the message as a
        // response, and answers A records with TTL 30 and AAAA records with TTL 60. It refuses one
        // name, and path /down returns 500.
        server.createContext("/") { ex ->
            val query = Message(Base64.getUrlDecoder().decode(ex.requestURI.rawQuery.substringAfter("dns=")))
            val name = query.question.name
            query.header.setFlag(Flags.QR.toInt())
            if ("$name" == "refused.example.") query.header.rcode = Rcode.REFUSED
            else query.addRecord(if (query.question.type == Type.A) ARecord(name, DClass.IN, 30, ip(name, 4)) else AAAARecord(name, DClass.IN, 60, ip(name, 16)), Section.ANSWER)
            val body = query.toWire()
            ex.sendResponseHeaders(if (ex.requestURI.path == "/down") 500 else 200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}"
        val secure = PlaybackNetwork.secureDns
        // The first server always fails, so each lookup must fall through to the second.
        secure.reset(DohState("k", arrayListOf("$url/down", "$url/dns-query"), QueryOptions()))
        try {
            for (host in listOf("media.example", "cdn.example")) {
                val name = Name.fromString("$host.")
                // lookup returns the A answer before the AAAA answer.
                assertEquals(listOf(ip(name, 4), ip(name, 16)), PlaybackNetwork.dns.lookup(host))
            }
            // The smaller TTL (30 s) bounds the cache entry.
            assertTrue(secure.state.cache["media.example"]!!.expiresAt - secure.clock.invoke() as Long in 25000L..30000L)
            // A REFUSED reply surfaces as UnknownHostException.
            assertThrows(UnknownHostException::class.java) { PlaybackNetwork.dns.lookup("refused.example") }
        } finally {
            // secureDns is shared through PlaybackNetwork, so its state is reset for the tests
            // that follow.
            secure.reset(null)
            server.stop(0)
        }
    }

    companion object {
        /**
         * Shared by the shadow, the startup components and the failure callback.
         */
        val events = mutableListOf<Any?>()
    }
}
