package com.norverix.seeclap.mediafiles

import android.net.Uri
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import unnamed.DispatchingLambda

/** Resolves the media paths JS hands over to files on this device. */
class MediaFilesModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String = NAME

    @ReactMethod
    fun resolvePath(path: String, promise: Promise) {
        promise.resolve(DispatchingLambda(22, this, path).invoke())
    }

    companion object {
        const val NAME = "MediaFiles"

        /** The file:// URI of the media file at path (a file:// URI, absolute, or relative to the files folder); null if none. */
        @JvmStatic
        fun handleMediaPath(module: MediaFilesModule, path: String): Any? {
            val file = File(Uri.parse(path).takeIf { it.scheme == "file" }?.path ?: path).let {
                if (it.isAbsolute) it else File(module.reactApplicationContext.filesDir, it.path)
            }
            return if (file.isFile) Uri.fromFile(file).toString() else null
        }
    }
}
