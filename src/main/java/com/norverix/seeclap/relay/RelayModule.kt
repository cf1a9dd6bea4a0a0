package com.norverix.seeclap.relay

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import unnamed.TaskInvoker

/** Keeps the files relayed to this device in one folder JS can read. */
class RelayModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    private val fileManager by lazy(TaskInvoker(this, 13))

    override fun getName(): String = NAME

    @ReactMethod
    fun getDirectory(promise: Promise) {
        promise.resolve((fileManager as File).absolutePath)
    }

    companion object {
        const val NAME = "Relay"

        /** The relay folder under the app's files folder, created on first use. */
        @JvmStatic
        fun getFileManagerProvider(module: RelayModule): Any =
            File(module.reactApplicationContext.filesDir, "relay").apply { mkdirs() }
    }
}
