package com.norverix.seeclap.thumbnail

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor
import unnamed.LazyProvider
import unnamed.TaskInvoker
import unnamed.ThumbnailRequest

/** Extracts still frames of videos as JPEG thumbnails. */
class ThumbnailExtractorModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    private val worker by lazy(LazyProvider(28))

    override fun getName(): String = NAME

    @ReactMethod
    fun extract(source: String, timeMs: Double, promise: Promise) {
        // toLong drops any fraction, so 1500.7 ms becomes 1500.
        val request = ThumbnailRequest(this, source, timeMs.toLong())
        // Kinds past TaskInvoker's table extract a thumbnail.
        (worker as Executor).execute { promise.resolve(TaskInvoker(request, 29).invoke()) }
    }

    companion object {
        const val NAME = "ThumbnailExtractor"

        /** The sync frame nearest the time, as a file:// URI of a JPEG in the cache folder; null when unreadable. */
        @JvmStatic
        fun extractThumbnail(request: ThumbnailRequest): Any? {
            val retriever = MediaMetadataRetriever()
            try {
                val source = request.source
                if (source.startsWith("http")) retriever.setDataSource(source, HashMap()) else retriever.setDataSource(Uri.parse(source).takeIf { it.scheme == "file" }?.path ?: source)
                // getFrameAtTime takes microseconds, so 1500 ms becomes 1,500,000.
                val frame = retriever.getFrameAtTime(request.timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: return null
                // The name comes from the source's hash and the time, so a repeated request writes
                // over the same file.
                val file = File(request.module.reactApplicationContext.cacheDir, "thumb-${source.hashCode()}-${request.timeMs}.jpg")
                FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 85, it) }
                return Uri.fromFile(file).toString()
            } catch (e: IllegalArgumentException) {
                // setDataSource refuses sources it cannot open
                return null
            } finally {
                retriever.release()
            }
        }
    }
}
