package unnamed

import expo.modules.filesystem.FileSystemDownloadTask
import expo.modules.kotlin.exception.CodedException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/** Where a download goes, and who hears of its progress. */
interface DownloadListener {
    val file: File

    /** [written] and [total] count from the start of the file; [total] is -1 when unknown. */
    fun onProgress(written: Long, total: Long)
}

/**
 * Writes the body of [task]'s call to the listener's file (after the first [offset] bytes when
 * [append]) and resumes [u] once: with `{uri, status}`, or with a CodedException.
 */
class DownloadCallback(
    task: FileSystemDownloadTask,
    private val resumed: AtomicBoolean,
    private val u: CancellableContinuation<Any?>,
    private val listener: DownloadListener,
    private val append: Boolean,
    private val offset: Long,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        resumeOnce(resumed, u, CodedException("Download failed: ${e.message}", e))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            response.use {
                if (!it.isSuccessful) throw IOException("HTTP ${it.code} ${it.message}")
                val body = it.body!!
                val start = if (append) offset else 0L
                val total = if (body.contentLength() < 0) -1L else start + body.contentLength()
                var written = start
                FileOutputStream(listener.file, append).use { out ->
                    val buf = ByteArray(8192)
                    val input = body.byteStream()
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        written += n
                        listener.onProgress(written, total)
                    }
                }
                val result = mapOf("uri" to listener.file.toURI().toString(), "status" to it.code)
                if (resumed.compareAndSet(false, true)) u.resumeWith(Result.success(result))
            }
        } catch (e: IOException) {
            resumeOnce(resumed, u, CodedException("Download failed: ${e.message}", e))
        }
    }
}
