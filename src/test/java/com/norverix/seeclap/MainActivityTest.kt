package com.norverix.seeclap

import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageInstaller
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.codingbyjerez.seeclap.R
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactContext
import com.sun.net.httpserver.HttpServer
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.*

class PlainApp : Application()

class ReactTestApp : Application(), ReactApplication {
  val context by lazy { ReactContext(this) }
  override fun getReactHost(): ReactHost = ReactHost { context }
}

/** A focusable, labelled view that records the keys it is sent. */
class KeyView(c: Context) : View(c) {
  val got = mutableListOf<KeyEvent>()
  init { isFocusable = true; isFocusableInTouchMode = true; contentDescription = "Play" }
  override fun dispatchKeyEvent(event: KeyEvent): Boolean { got += event; return true }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = PlainApp::class)
class MainActivityTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private val prefs get() = app.getSharedPreferences("amazon_direct_updates", Context.MODE_PRIVATE)

  @Before fun reset() {
    SplashState.view = null; SplashState.bitmap = null; SplashState.shown = false; SplashState.activityRef = null
    ThemePrefs.mode = 0
    TransitionRegistry.owner = WeakReference(null); TransitionRegistry.state.runningId = null
    TransitionRegistry.pendingKeys.clear(); TransitionRegistry.overlay = null
    AmazonUpdate.activityRef = WeakReference(null); AmazonUpdate.pendingCheck = null
    AmazonUpdate.updateDialog = null; AmazonUpdate.installDialog = null; AmazonUpdate.session.active = false
    AmazonUpdate.updateRequested = false; AmazonUpdate.pendingInstall = false
    AmazonUpdate.updateInfo = null; AmazonUpdate.infoUrl = null
  }

  private fun fireTv() = shadowOf(app.packageManager).setSystemFeature("amazon.hardware.fire_tv", true)
  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()
  private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
  private fun waitFor(done: () -> Boolean) {
    for (i in 0 until 300) { if (done()) return; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
    fail("timed out")
  }
  private fun key(down: Long, action: Int, code: Int, flags: Int = 0) =
    KeyEvent(down, down, action, code, 0, 0, 3, 0, flags)

  @Test fun noticeScreenWithoutFireTv() {
    val a = start().get()
    val close = a.findViewById<Button>(R.id.amazon_device_required_close)!!
    assertTrue(close.isFocused)
    assertNull(SplashState.view)
    assertNull(AmazonUpdate.pendingCheck)
    close.performClick()
    assertTrue(a.isFinishing)
  }

  @Test @Config(qualifiers = "night") fun coldStartSplashFollowsNightAndHidesAfter20s() {
    fireTv()
    val a = start().get()
    val overlay = SplashState.view as SplashView
    assertSame(a.findViewById<ViewGroup>(android.R.id.content), overlay.parent)
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.layoutParams.height)
    assertTrue(overlay.dark && SplashState.darkMode && SplashState.shown)
    assertEquals(16, overlay.bitmap.width)
    assertNull(SplashState.bitmap)
    assertSame(a, SplashState.activityRef!!.get())
    idle(19_900)
    assertNotNull(overlay.parent)
    idle(100)
    assertNull(overlay.parent)
    assertNull(SplashState.view)
    assertFalse(SplashState.shown)
  }

  @Test @Config(qualifiers = "night") fun themeModeOverridesNight() {
    fireTv(); ThemePrefs.mode = 1
    start()
    assertFalse((SplashState.view as SplashView).dark)
  }

  @Test @Config(application = ReactTestApp::class) fun noSplashWhenReactIsRunning() {
    fireTv(); ThemePrefs.mode = 2
    start()
    assertNull(SplashState.view)
  }

  @Test @Config(application = ReactTestApp::class, qualifiers = "television")
  fun dpadPressReportedToJs() {
    val a = start().get()
    val calls = (a.application as ReactTestApp).context.jsCalls
    val id = R.id.amazon_device_required_close
    a.dispatchKeyEvent(key(100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
    a.dispatchKeyEvent(key(100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP))
    assertEquals(1, calls.size)
    assertEquals("seeclapPlayerVerticalKey", calls[0][0])
    val map = calls[0][1] as JavaOnlyMap
    println("MAP " + map)
    assertEquals("up", map.getString("eventType"))
    assertEquals(1, map.getInt("eventKeyAction"))
    assertEquals(id, map.getInt("originTag"))
    assertEquals(id, map.getInt("focusedTag"))
    // An up of another press, or a cancelled one, is not reported.
    a.dispatchKeyEvent(key(200, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
    a.dispatchKeyEvent(key(201, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
    a.dispatchKeyEvent(key(300, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
    a.dispatchKeyEvent(key(300, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.FLAG_CANCELED))
    assertEquals(1, calls.size)
  }

  private fun labelledView(a: MainActivity) = KeyView(a).also {
    a.findViewById<ViewGroup>(android.R.id.content)!!.addView(it)
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(it.requestFocus())
  }

  @Test @Config(qualifiers = "television") fun spaceBecomesSelectOnLabelledView() {
    val a = start().get()
    val v = labelledView(a)
    println("DBG focus=" + a.currentFocus + " vfocused=" + v.isFocused + " ui=" + a.resources.configuration.uiMode + " touch=" + v.isInTouchMode + " winfocus=" + a.hasWindowFocus() + " decor=" + a.window.decorView.findFocus() + " chain=" + generateSequence(v.parent) { it.parent }.map { (it as? ViewGroup)?.focusedChild?.javaClass?.simpleName + "/" + it.javaClass.simpleName }.toList())
    assertTrue(a.dispatchKeyEvent(key(100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE)))
    assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, v.got.single().keyCode)
    assertSame(v.viewTreeObserver, a.focusTracker.observer)
    // Space of another press is swallowed.
    assertTrue(a.dispatchKeyEvent(key(50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE)))
    assertEquals(1, v.got.size)
    assertTrue(a.dispatchKeyEvent(key(100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE)))
    assertEquals(KeyEvent.ACTION_UP, v.got[1].action)
    assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, v.got[1].keyCode)
    assertNull(a.focusTracker.session)
    assertNull(a.focusTracker.observer)
  }

  @Test @Config(qualifiers = "television") fun focusLeavingEndsSpacePress() {
    val a = start().get()
    val v = labelledView(a)
    a.dispatchKeyEvent(key(100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE))
    a.findViewById<Button>(R.id.amazon_device_required_close)!!.requestFocus()
    assertTrue(v.got[1].isCanceled && v.got[1].action == KeyEvent.ACTION_UP)
    assertTrue(a.focusTracker.session!!.handled)
    a.dispatchKeyEvent(key(100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE))
    assertEquals(2, v.got.size)
    assertNull(a.focusTracker.session)
  }

  @Test fun spaceOffTvIsPlain() {
    val a = start().get()
    val v = labelledView(a)
    a.dispatchKeyEvent(key(100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE))
    assertEquals(KeyEvent.KEYCODE_SPACE, v.got.single().keyCode)
    assertNull(a.focusTracker.session)
  }

  @Test fun inputBlockedDuringOwnTransition() {
    val a = start().get()
    TransitionRegistry.owner = WeakReference(a)
    TransitionRegistry.setRunning("t1", true)
    assertTrue(a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)))
    assertTrue(a.dispatchKeyEvent(key(1, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)))
    assertTrue(KeyEvent.KEYCODE_DPAD_LEFT in TransitionRegistry.pendingKeys)
    assertTrue(a.dispatchKeyEvent(key(2, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
    assertFalse(TransitionRegistry.state.isActive())
    // Ended, but still owned: the matching up is swallowed once.
    assertTrue(a.dispatchKeyEvent(key(1, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT)))
    assertFalse(KeyEvent.KEYCODE_DPAD_LEFT in TransitionRegistry.pendingKeys)
    assertTrue(a.dispatchKeyEvent(key(2, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
    assertFalse(a.isFinishing)
  }

  @Test fun focusLossAndPauseCleanUp() {
    fireTv()
    val c = start()
    val a = c.get()
    a.keyTracker.pending[Pair(3, 19)] = PendingKey(1, null)
    a.focusTracker.session = FocusSession(3, 1, WeakReference(a.window.decorView), "x")
    TransitionRegistry.owner = WeakReference(a)
    a.onWindowFocusChanged(false)
    assertNull(TransitionRegistry.owner.get())
    assertNull(a.focusTracker.session)
    assertTrue(a.keyTracker.pending.isEmpty())

    assertTrue(AmazonUpdate.pendingCheck is DelayedCheck)
    val update: Dialog = AlertDialog.Builder(a).show()
    val install = Dialog(a).apply { show() }
    AmazonUpdate.updateDialog = update
    AmazonUpdate.installDialog = AmazonUpdate.InstallDialog(install)
    AmazonUpdate.updateInfo = AmazonUpdate.Info(9, "9", "http://127.0.0.1:9/a.apk")
    c.pause()
    assertNull(AmazonUpdate.activityRef.get())
    assertNull(AmazonUpdate.pendingCheck)
    assertNull(AmazonUpdate.updateDialog)
    assertFalse(update.isShowing || install.isShowing)
    idle(20_000)
    assertNull(AmazonUpdate.updateDialog)
    c.stop().destroy()
  }

  @Test fun resumeAbandonsStaleSessionThenChecksAfter15s() {
    fireTv()
    val installer = app.packageManager.packageInstaller
    val stale = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
    prefs.edit().putInt("install_session", stale).commit()
    val a = start().get()
    assertNull(installer.getSessionInfo(stale))
    assertFalse(prefs.contains("install_session"))
    AmazonUpdate.updateInfo = AmazonUpdate.Info(9, "9.0", "http://127.0.0.1:9/a.apk")
    idle(14_900)
    assertNull(AmazonUpdate.updateDialog)
    idle(100)
    val dialog = AmazonUpdate.updateDialog as AlertDialog
    assertNull(AmazonUpdate.pendingCheck)
    // Not allowed to install yet: accepting sends the user to the setting.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    assertTrue(AmazonUpdate.updateRequested)
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(a).nextStartedActivity.action)
  }

  @Test fun checkFetchesUpdateInformation() {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/info") { ex ->
      val body = """{"versionCode":7,"versionName":"7.0","apkUrl":"http://127.0.0.1:9/a.apk"}""".toByteArray()
      ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
    }
    server.start()
    try {
      AmazonUpdate.infoUrl = "http://127.0.0.1:${server.address.port}/info"
      fireTv()
      start()
      idle(15_000)
      waitFor { AmazonUpdate.updateDialog != null }
      assertEquals("7.0", AmazonUpdate.updateInfo!!.versionName)
      assertTrue(AmazonUpdate.updateDialog!!.isShowing)
    } finally { server.stop(0) }
  }

  @Test fun settingAllowedReshowsOffer() {
    fireTv()
    shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
    AmazonUpdate.updateRequested = true
    AmazonUpdate.updateInfo = AmazonUpdate.Info(9, "9.0", "http://127.0.0.1:9/a.apk")
    start()
    assertFalse(AmazonUpdate.updateRequested)
    assertTrue(AmazonUpdate.updateDialog!!.isShowing)
    assertNull(AmazonUpdate.pendingCheck)
  }

  @Test fun pendingInstallDownloadsAndCommitsOnResume() {
    val gate = java.util.concurrent.CountDownLatch(1)
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/a.apk") { ex ->
      gate.await()
      ex.sendResponseHeaders(200, 3); ex.responseBody.use { it.write(byteArrayOf(1, 2, 3)) }
    }
    server.start()
    try {
      fireTv()
      AmazonUpdate.pendingInstall = true
      AmazonUpdate.updateInfo = AmazonUpdate.Info(9, "9.0", "http://127.0.0.1:${server.address.port}/a.apk")
      start()
      assertFalse(AmazonUpdate.pendingInstall)
      assertTrue(AmazonUpdate.session.active)
      val id = prefs.getInt("install_session", -1)
      assertNotNull(app.packageManager.packageInstaller.getSessionInfo(id))
      val progress = AmazonUpdate.installDialog!!.dialog!!
      assertTrue(progress.isShowing)
      gate.countDown()
      waitFor { shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction("unnamed.AmazonUpdate.STATUS") } }
      shadowOf(app.packageManager.packageInstaller).setSessionSucceeds(id)
      shadowOf(Looper.getMainLooper()).idle()
      assertFalse(AmazonUpdate.session.active)
      assertFalse(prefs.contains("install_session"))
      assertFalse(progress.isShowing)
    } finally { gate.countDown(); server.stop(0) }
  }

  @Test fun mediaKeysReportedHandled() {
    val a = start().get()
    for (code in MainActivity.MEDIA_KEYS) {
      assertTrue(a.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code)))
      assertTrue(a.onKeyUp(code, KeyEvent(KeyEvent.ACTION_UP, code)))
    }
    assertFalse(a.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
  }
}
