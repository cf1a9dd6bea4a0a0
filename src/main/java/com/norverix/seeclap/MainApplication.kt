package com.norverix.seeclap

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import unnamed.TaskInvoker

class MainApplication : Application(), ReactApplication {
  // Kind 3 builds the package list and the host; the synchronized lazy runs it once.
  private val host by lazy(TaskInvoker(this, 3))

  override fun getReactHost(): ReactHost = host as ReactHost
}
