/*
 * Binds to native functions that install JSI bindings into the JS runtime, given the runtime
 * pointer, the call invoker and a path under the app's database directory. installJsi returns a
 * native handle, and clearState passes that same handle back to release the native state.
 */
package com.op.sqlite

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.turbomodule.core.CallInvokerHolderImpl
import unnamed.PathUtils

object OPSQLiteBridge {
  private external fun installNativeJsi(
      jsContextNativePointer: Long,
      jsCallInvokerHolder: CallInvokerHolderImpl,
      docPath: String,
  ): Long

  private external fun clearStateNativeJsi(handle: Long)

  fun installJsi(context: ReactApplicationContext): Long {
    val jsContext = context.javaScriptContextHolder.get()
    val catalystInstance = context.catalystInstance
    val jsCallInvokerHolder =
        catalystInstance.jsCallInvokerHolder as CallInvokerHolderImpl
    // The database path of "defaultDatabase" is joined with that name again through PathUtils.join
    // to build the document path.
    val dataDir = context.getDatabasePath("defaultDatabase").absolutePath
    return installNativeJsi(jsContext, jsCallInvokerHolder, PathUtils.join(dataDir, "defaultDatabase", ""))
  }

  fun clearState(handle: Long) = clearStateNativeJsi(handle)
}
