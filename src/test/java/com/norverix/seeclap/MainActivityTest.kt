/*
 * Robolectric tests that drive MainActivity through its lifecycle and its key and touch dispatch,
 * then check the static state it shares with the splash, theme, transition and update singletons.
 * That state outlives each test, so reset clears it first. Delayed posts on the main looper run
 * only when idle advances its clock, so tests can stop just before a 15 s or 20 s delay. Tests
 * needing network answers start a loopback HttpServer and poll with waitFor.
 */
package com.norverix.seeclap

import android.app.*
import android.content.Context
import android.content.pm.PackageInstaller.SessionParams
import android.os.Looper
import android.provider.Settings
import android.view.*
import android.view.KeyEvent.*
import android.widget.Button
import com.codingbyjerez.seeclap.R
import com.facebook.react.*
import com.facebook.react.bridge.*
import com.sun.net.httpserver.HttpServer
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.*

/** A focusable, labelled view that records the keys it is sent. */
class KeyView(c: Context) : View(c) {
  // Every key event delivered to this view, in order of arrival.
  val got = mutableListOf<KeyEvent>()
  init { isFocusable = true; contentDescription = "Play" }
  // Returns the result of add, true for a list, so every key counts as consumed.
  override fun dispatchKeyEvent(event: KeyEvent) = got.add(event)
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private val app get() = RuntimeEnvironment.getApplication()
  /**
   * The preferences where the install session id is kept under install_session.
   */
  private val prefs get() = app.getSharedPreferences("amazon_direct_updates", Context.MODE_PRIVATE)

  /**
   * Static fields survive between tests in one JVM, so each one a test touches is reset;
   * pendingKeys is cleared in place because the set is final.
   */
  @Before fun reset() {
    HostHolder.instance = null
    SplashState.view = null; SplashState.bitmap = null; SplashState.shown = false; ThemePrefs.mode = 0
    TransitionRegistry.owner = WeakReference(null); TransitionRegistry.state.runningId = null
    TransitionRegistry.pendingKeys.clear()
    AmazonUpdate.activityRef = WeakReference(null); AmazonUpdate.pendingCheck = null; AmazonUpdate.updateDialog = null
    AmazonUpdate.installDialog = null; AmazonUpdate.session.active = false; AmazonUpdate.updateRequested = false
    AmazonUpdate.pendingInstall = false; AmazonUpdate.updateInfo = null; AmazonUpdate.infoUrl = null
  }

  private val react get() = (app as ReactApplication).reactHost.currentReactContext!!
  /**
   * Without this feature the activity shows the device-required notice instead of the splash.
   */
  private fun fireTv() = shadowOf(app.packageManager).setSystemFeature("amazon.hardware.fire_tv", true)
  /**
   * Runs create, start, postCreate, resume and visible, returning the controller for later steps.
   */
  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()
  /**
   * Advances the main looper clock by ms and runs each task due by then; 0 runs only what is due
   * now.
   */
  private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
  /**
   * Down time equals event time, so a down and an up built with the same first argument are one
   * press; key(200, DOWN) and key(201, UP) are two.
   */
  private fun key(down: Long, action: Int, code: Int, flags: Int = 0) = KeyEvent(down, down, action, code, 0, 0, 3, 0, flags)
  private fun info(url: String = "http://127.0.0.1:9/a.apk") = AmazonUpdate.Info(9, "9.0", url)
  /**
   * Polls up to 300 times, sleeping 10 ms and idling each round, giving background results about 3
   * s to be posted back.
   */
  private fun waitFor(done: () -> Boolean) {
    repeat(300) { if (done()) return; Thread.sleep(10); idle() }
    fail("timed out")
  }
  /**
   * Port 0 lets the system pick a free port; every path answers 200 with body, after waiting on
   * gate if one is given.
   */
  private fun serve(body: String, gate: CountDownLatch? = null) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { ex ->
      gate?.await(); ex.sendResponseHeaders(200, body.length.toLong()); ex.responseBody.use { it.write(body.toByteArray()) }
    }
    start()
  }
  private val HttpServer.url get() = "http://127.0.0.1:${address.port}/"

  /**
   * Without the feature the close button is focused and there is no splash or update check;
   * clicking it finishes the activity.
   */
  @Test fun noticeScreenWithoutFireTv() {
    val a = start().get()
    val close = a.findViewById<Button>(R.id.amazon_device_required_close)!!
    assertTrue(close.isFocused)
    assertNull(SplashState.view ?: AmazonUpdate.pendingCheck)
    close.performClick()
    assertTrue(a.isFinishing)
  }

  /**
   * At night the overlay is dark and attached to the content view; still there at 19 900 ms, gone
   * at 20 000 ms.
   */
  @Test @Config(qualifiers = "night") fun coldStartSplashHiddenAfter20s() {
    fireTv()
    val a = start().get()
    val overlay = SplashState.view as SplashView
    assertSame(a.findViewById<ViewGroup>(android.R.id.content), overlay.parent)
    assertTrue(overlay.dark && SplashState.darkMode && SplashState.shown && SplashState.bitmap == null)
    assertSame(a, SplashState.activityRef!!.get())
    idle(19_900)
    assertNotNull(overlay.parent)
    idle(100)
    assertNull(overlay.parent)
    assertFalse(SplashState.view != null || SplashState.shown)
  }

  /**
   * Theme mode 1 wins over the night qualifier.
   */
  @Test @Config(qualifiers = "night") fun themeModeOneForcesLight() {
    fireTv(); ThemePrefs.mode = 1
    start()
    assertFalse((SplashState.view as SplashView).dark)
  }

  /**
   * Once the first splash ends at 20 s, a second activity shows none.
   */
  @Test fun secondActivityShowsNoSplash() {
    fireTv()
    start()
    idle(20_000)
    start()
    assertNull(SplashState.view)
  }

  /**
   * One DPAD_DOWN press yields a single JS call carrying eventKeyAction 1 (ACTION_UP), with both
   * tags equal to the focused content view's id.
   */
  @Test @Config(qualifiers = "television") fun dpadPressReportedToJs() {
    fireTv()
    val a = start().get()
    val id = android.R.id.content
    shadowOf(a).setCurrentFocus(a.findViewById(id))
    a.dispatchKeyEvent(key(100, ACTION_DOWN, KEYCODE_DPAD_DOWN))
    a.dispatchKeyEvent(key(100, ACTION_UP, KEYCODE_DPAD_DOWN))
    val calls = react.jsCalls
    assertEquals("seeclapPlayerVerticalKey", calls.single()[0])
    val map = calls[0][1] as JavaOnlyMap
    assertEquals(listOf("down", 1, id, id), listOf(map.getString("eventType"), map.getInt("eventKeyAction"),
      map.getInt("originTag"), map.getInt("focusedTag")))
    // An up of another press, or a cancelled one, is not reported.
    a.dispatchKeyEvent(key(200, ACTION_DOWN, KEYCODE_DPAD_UP))
    // Down time 201 does not match the down at 200, so this up belongs to another press.
    a.dispatchKeyEvent(key(201, ACTION_UP, KEYCODE_DPAD_UP))
    a.dispatchKeyEvent(key(300, ACTION_DOWN, KEYCODE_DPAD_UP))
    // Same down time, but FLAG_CANCELED marks this up as cancelled.
    a.dispatchKeyEvent(key(300, ACTION_UP, KEYCODE_DPAD_UP, FLAG_CANCELED))
    assertEquals(1, calls.size)
  }

  /**
   * The listener is added after setup has resumed, so only pause and then destroy reach it.
   */
  @Test fun pauseAndDestroyReachContextListeners() {
    val c = start()
    val heard = mutableListOf<String>()
    react.addLifecycleEventListener(object : com.facebook.react.bridge.LifecycleEventListener {
      override fun onHostResume() {}
      override fun onHostPause() { heard += "pause" }
      override fun onHostDestroy() { heard += "destroy" }
    })
    c.pause().stop().destroy()
    assertEquals(listOf("pause", "destroy"), heard)
  }

  /**
   * Attaches a KeyView, idles, focuses it and makes the shadow report it as the current focus.
   */
  private fun labelledView(a: MainActivity) = KeyView(a).also {
    a.findViewById<ViewGroup>(android.R.id.content)!!.addView(it)
    idle()
    assertTrue(it.requestFocus())
    shadowOf(a).setCurrentFocus(it)
  }

  /**
   * On TV, space down on a labelled view arrives as DPAD_CENTER and the tracker watches its tree
   * observer; an up with down time 50 is consumed undelivered, the matching up arrives and clears
   * session and observer.
   */
  @Test @Config(qualifiers = "television") fun spaceBecomesSelectOnLabelledView() {
    val a = start().get()
    val v = labelledView(a)
    assertTrue(a.dispatchKeyEvent(key(100, ACTION_DOWN, KEYCODE_SPACE)))
    assertEquals(KEYCODE_DPAD_CENTER, v.got.single().keyCode)
    assertSame(v.viewTreeObserver, a.focusTracker.observer)
    assertTrue(a.dispatchKeyEvent(key(50, ACTION_UP, KEYCODE_SPACE)))
    assertEquals(1, v.got.size) // another press: swallowed
    assertTrue(a.dispatchKeyEvent(key(100, ACTION_UP, KEYCODE_SPACE)))
    assertTrue(v.got[1].action == ACTION_UP && v.got[1].keyCode == KEYCODE_DPAD_CENTER)
    assertNull(a.focusTracker.session ?: a.focusTracker.observer)
  }

  /**
   * Moving focus to the close button mid-press sends the view a cancelled up and marks the session
   * handled; the real up is then consumed undelivered and the session ends.
   */
  @Test @Config(qualifiers = "television") fun focusLeavingEndsSpacePress() {
    val a = start().get()
    val v = labelledView(a)
    a.dispatchKeyEvent(key(100, ACTION_DOWN, KEYCODE_SPACE))
    a.findViewById<Button>(R.id.amazon_device_required_close)!!.requestFocus()
    assertTrue(v.got[1].isCanceled && v.got[1].action == ACTION_UP)
    assertTrue(a.focusTracker.session!!.handled)
    a.dispatchKeyEvent(key(100, ACTION_UP, KEYCODE_SPACE))
    assertEquals(2, v.got.size)
    assertNull(a.focusTracker.session)
  }

  /**
   * Without the television qualifier space arrives unchanged and no session starts.
   */
  @Test fun spaceOffTvIsPlain() {
    val a = start().get()
    val v = labelledView(a)
    a.dispatchKeyEvent(key(100, ACTION_DOWN, KEYCODE_SPACE))
    assertEquals(KEYCODE_SPACE, v.got.single().keyCode)
    assertNull(a.focusTracker.session)
  }

  /**
   * While this activity owns a running transition, touches and key downs are consumed and down
   * codes kept in pendingKeys; Back down ends the transition without finishing the activity.
   */
  @Test fun inputBlockedDuringOwnTransition() {
    val a = start().get()
    TransitionRegistry.owner = WeakReference(a)
    // No overlay is set, so ending the transition only clears runningId.
    TransitionRegistry.setRunning("t1", true)
    assertTrue(a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)))
    assertTrue(a.dispatchKeyEvent(key(1, ACTION_DOWN, KEYCODE_DPAD_LEFT)))
    assertEquals(setOf(KEYCODE_DPAD_LEFT), TransitionRegistry.pendingKeys)
    assertTrue(a.dispatchKeyEvent(key(2, ACTION_DOWN, KEYCODE_BACK)))
    assertFalse(TransitionRegistry.state.isActive())
    // Ended but still owned: the ups of swallowed downs are swallowed too.
    assertTrue(a.dispatchKeyEvent(key(1, ACTION_UP, KEYCODE_DPAD_LEFT)))
    assertTrue(a.dispatchKeyEvent(key(2, ACTION_UP, KEYCODE_BACK)))
    assertTrue(TransitionRegistry.pendingKeys.isEmpty())
    assertFalse(a.isFinishing)
  }

  /**
   * Window focus loss drops transition ownership, the focus session and pending keys, while the
   * update check stays scheduled; pause then drops the activity reference, check and update dialog
   * and dismisses both dialogs.
   */
  @Test fun focusLossAndPauseCleanUp() {
    fireTv()
    val c = start()
    val a = c.get()
    a.keyTracker.pending[Pair(3, 19)] = PendingKey(1, null)
    a.focusTracker.session = FocusSession(3, 1, WeakReference(a.window.decorView), "x")
    TransitionRegistry.owner = WeakReference(a)
    a.onWindowFocusChanged(false)
    assertNull(TransitionRegistry.owner.get() ?: a.focusTracker.session)
    assertTrue(a.keyTracker.pending.isEmpty())
    assertTrue(AmazonUpdate.pendingCheck is DelayedCheck)
    val update: Dialog = AlertDialog.Builder(a).show()
    val install = Dialog(a).apply { show() }
    AmazonUpdate.updateDialog = update
    AmazonUpdate.installDialog = AmazonUpdate.InstallDialog(install)
    AmazonUpdate.updateInfo = info()
    c.pause()
    assertNull(AmazonUpdate.activityRef.get() ?: AmazonUpdate.pendingCheck ?: AmazonUpdate.updateDialog)
    assertFalse(update.isShowing || install.isShowing)
    c.stop().destroy()
  }

  /**
   * A session id left in the preferences is abandoned at start and its key removed; the update
   * offer appears at 15 000 ms, not at 14 900.
   */
  @Test fun resumeAbandonsStaleSessionThenOffersUpdateAfter15s() {
    fireTv()
    val installer = app.packageManager.packageInstaller
    val stale = installer.createSession(SessionParams(SessionParams.MODE_FULL_INSTALL))
    prefs.edit().putInt("install_session", stale).commit()
    val a = start().get()
    assertNull(installer.getSessionInfo(stale))
    assertFalse(prefs.contains("install_session"))
    AmazonUpdate.updateInfo = info()
    idle(14_900)
    assertNull(AmazonUpdate.updateDialog)
    idle(100)
    assertNull(AmazonUpdate.pendingCheck)
    // Not allowed to install yet: accepting sends the user to the setting.
    shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
    (AmazonUpdate.updateDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle()
    // The request stays recorded, which lets a later start reshow the offer once installs are
    // allowed.
    assertTrue(AmazonUpdate.updateRequested)
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(a).nextStartedActivity.action)
  }

  /**
   * The check fetches the JSON from infoUrl in the background, so waitFor idles until the dialog
   * is posted.
   */
  @Test fun checkReadsUpdateInformationFromSetting() {
    val server = serve("""{"versionCode":7,"versionName":"7.0","apkUrl":"http://127.0.0.1:9/a.apk"}""")
    try {
      AmazonUpdate.infoUrl = server.url
      fireTv()
      start()
      idle(15_000)
      waitFor { AmazonUpdate.updateDialog != null }
      assertEquals("7.0", AmazonUpdate.updateInfo!!.versionName)
      assertTrue(AmazonUpdate.updateDialog!!.isShowing)
    } finally { server.stop(0) }
  }

  /**
   * With installs allowed and a request outstanding, start shows the offer at once, clears the
   * request and schedules no check.
   */
  @Test fun settingAllowedReshowsOffer() {
    fireTv()
    shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
    AmazonUpdate.updateRequested = true
    AmazonUpdate.updateInfo = info()
    start()
    assertTrue(!AmazonUpdate.updateRequested && AmazonUpdate.updateDialog!!.isShowing && AmazonUpdate.pendingCheck == null)
  }

  /**
   * Starting with an install pending opens a session, stores its id and shows a progress dialog;
   * the gate holds the download so this state can be checked.
   */
  @Test fun pendingInstallDownloadsAndCommitsOnResume() {
    val gate = CountDownLatch(1)
    val server = serve("apk", gate)
    try {
      fireTv()
      AmazonUpdate.pendingInstall = true
      AmazonUpdate.updateInfo = info(server.url)
      start()
      assertTrue(!AmazonUpdate.pendingInstall && AmazonUpdate.session.active)
      assertNotNull(app.packageManager.packageInstaller.getSessionInfo(prefs.getInt("install_session", -1)))
      val progress = AmazonUpdate.installDialog!!.dialog!!
      assertTrue(progress.isShowing)
      gate.countDown()
      // The shadow installer answers the commit at once.
      waitFor { !AmazonUpdate.session.active }
      // Installer status arrives as a broadcast with this action; then the stored id is removed
      // and the dialog closed.
      assertTrue(shadowOf(app).broadcastIntents.any { it.action == "unnamed.AmazonUpdate.STATUS" })
      assertFalse(prefs.contains("install_session") || progress.isShowing)
    } finally { gate.countDown(); server.stop(0) }
  }

  /**
   * Each code in MEDIA_KEYS is reported handled on down and up; an ordinary key such as A is not.
   */
  @Test fun mediaKeysReportedHandled() {
    val a = start().get()
    for (code in MainActivity.MEDIA_KEYS) {
      assertTrue(a.onKeyDown(code, KeyEvent(ACTION_DOWN, code)))
      assertTrue(a.onKeyUp(code, KeyEvent(ACTION_UP, code)))
    }
    assertFalse(a.onKeyDown(KEYCODE_A, KeyEvent(ACTION_DOWN, KEYCODE_A)))
  }
}
