package com.norverix.seeclap.playlisturltest

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import unnamed.LazyProvider
import unnamed.TaskInvoker

/** Checks that a playlist URL the user typed answers with an M3U playlist. */
class PlaylistUrlTestModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    // URLs waiting for the worker, oldest first.
    private val pending = ConcurrentLinkedQueue<String>()
    private val worker by lazy(LazyProvider(28))

    override fun getName(): String = NAME

    @ReactMethod
    fun test(url: String, promise: Promise) {
        pending.add(url)
        (worker as Executor).execute { promise.resolve(TaskInvoker(this, 8).invoke()) }
    }

    companion object {
        const val NAME = "PlaylistUrlTest"

        /**
         * Tests the oldest pending URL: "ok" for an M3U playlist, "not_playlist" for another answer,
         * "http_<code>" for an HTTP error, "unreachable" when no answer came; null with nothing pending.
         */
        @JvmStatic
        fun runTest(module: PlaylistUrlTestModule): Any? {
            val url = module.pending.poll() ?: return null
            try {
                // A URL that is not http(s) gives no HTTP answer.
                val connection = URL(url).openConnection() as? HttpURLConnection ?: return "unreachable"
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                try {
                    val code = connection.responseCode
                    if (code !in 200..299) return "http_$code"
                    val first = connection.inputStream.bufferedReader().use { it.readLine() }
                    return if (first?.trimStart('\uFEFF', ' ')?.startsWith("#EXTM3U") == true) "ok" else "not_playlist"
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                return "unreachable"
            }
        }
    }
}
