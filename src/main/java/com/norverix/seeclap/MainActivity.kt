/*
 * Runs the app's main activity. On create it checks whether the device reports the TV hardware
 * feature; if not, it shows only a notice with a close button, and otherwise it may decode a light
 * or dark splash bitmap before React exists and lay it over the content. Key dispatch first defers
 * to TransitionRegistry, then reports finished D-pad up/down presses to JS through keyTracker, and
 * finally forwards space presses to the focused view through focusTracker. Losing focus, pausing
 * and destroying release the transition and clear both trackers, while resuming drives the
 * AmazonUpdate check and install flow.
 */
package com.norverix.seeclap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.codingbyjerez.seeclap.R
import com.facebook.react.ReactApplication
import java.lang.ref.WeakReference
import unnamed.AmazonUpdate
import unnamed.BaseActivity
import unnamed.CloseClick
import unnamed.DelayedCheck
import unnamed.FocusSession
import unnamed.FocusTracker
import unnamed.KeyTracker
import unnamed.PendingKey
import unnamed.ReactHostListener
import unnamed.SplashState
import unnamed.SplashView
import unnamed.StringChecks
import unnamed.ThemePrefs
import unnamed.TransitionRegistry

class MainActivity: BaseActivity() {
  // Set when the device is not a Fire TV; the app then only shows a notice screen.
  @JvmField var notFireTv: Boolean = false
  /**
   * Holds the current space-press session, together with the observer and listener registered for
   * it; it is reset or emptied whenever the window loses focus, pauses or is destroyed.
   */
  @JvmField val focusTracker = FocusTracker(4)
  /**
   * Maps a (deviceId, keyCode) pair to the PendingKey from its key-down, so that a key-up is
   * reported only when its downTime matches.
   */
  @JvmField val keyTracker = KeyTracker()

  companion object {
    // onKeyDown and onKeyUp report these keys as handled even when the base class does not consume
    // them.
    @JvmField val MEDIA_KEYS = setOf(
      KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
      KeyEvent.KEYCODE_MEDIA_PLAY,
      KeyEvent.KEYCODE_MEDIA_PAUSE,
      KeyEvent.KEYCODE_MEDIA_STOP,
      KeyEvent.KEYCODE_MEDIA_REWIND,
      KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
      KeyEvent.KEYCODE_MEDIA_NEXT,
      KeyEvent.KEYCODE_MEDIA_PREVIOUS
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(R.style.AppTheme)
    // If the feature query throws, it counts as absent, so notFireTv becomes true.
    notFireTv = !runCatching { packageManager.hasSystemFeature("amazon.hardware.fire_tv") }
      .getOrDefault(false)
    var wantsSplash = false
    if (!notFireTv) {
      val react = (application as? ReactApplication)?.reactHost?.currentReactContext
      // The splash is prepared only when no React context exists yet and no splash view or bitmap
      // is already held, so a recreated activity does not build a second one.
      if (react == null && SplashState.view == null && SplashState.bitmap == null) {
        val mode = ThemePrefs.mode
        // Mode 2 forces dark and mode 1 forces light; any other value follows the system night
        // flag, e.g. mode 0 with UI_MODE_NIGHT_YES gives dark.
        val dark = mode == 2 || (mode != 1 &&
          (resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
          android.content.res.Configuration.UI_MODE_NIGHT_YES)
        val res = if (dark) R.drawable.splash_ground_dark else R.drawable.splash_ground_light
        // ARGB_8888 with inScaled off decodes the drawable at its stored pixel size instead of
        // scaling it for screen density.
        val options = BitmapFactory.Options().apply {
          inPreferredConfig = Bitmap.Config.ARGB_8888
          inScaled = false
        }
        // A failed or null decode leaves wantsSplash false, so no overlay is shown later.
        val bitmap = runCatching { BitmapFactory.decodeResource(resources, res, options) }.getOrNull()
        if (bitmap != null) {
          wantsSplash = true
          SplashState.bitmap = bitmap
          SplashState.darkMode = dark
          SplashState.shown = true
        }
      }
    }
    // Passing null instead of savedInstanceState means the base activity is created without
    // restoring saved state.
    super.onCreate(null)
    stateHolder().observe(this, ReactHostListener(this, 0))
    if (notFireTv) {
      setContentView(R.layout.amazon_device_required)
      val close: Button = findViewById(R.id.amazon_device_required_close)
      close.setOnClickListener(CloseClick(this, 6))
      close.requestFocus()
      return
    }
    // Show the splash overlay over the content until it is hidden or the timeout fires.
    if (wantsSplash && SplashState.view == null) {
      val bitmap = SplashState.bitmap
      if (bitmap != null) {
        // The bitmap is taken out of SplashState so it is handed to only one overlay.
        SplashState.bitmap = null
        SplashState.activityRef = WeakReference(this)
        val overlay = SplashView(this, bitmap, SplashState.darkMode, false)
        val content = findViewById<ViewGroup>(android.R.id.content)
        if (content != null) {
          (overlay.parent as? ViewGroup)?.removeView(overlay)
          content.addView(overlay, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
          ))
        }
        SplashState.view = overlay
        // Removing any earlier post leaves a single pending hide, which fires 20 seconds from now.
        overlay.removeCallbacks(SplashState.hideRunnable)
        overlay.postDelayed(SplashState.hideRunnable, 20000L)
      }
    }
  }

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    TransitionRegistry.prepare()
    // While this activity owns an active transition, every touch is consumed.
    if (TransitionRegistry.owner.get() === this && TransitionRegistry.state.isActive()) return true
    return super.dispatchTouchEvent(event)
  }

  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    val pendingKeys = TransitionRegistry.pendingKeys
    TransitionRegistry.prepare()
    if (TransitionRegistry.owner.get() === this) {
      // A key-up whose key-down was swallowed during a transition is still consumed after the
      // transition ends, so no view sees an unmatched up.
      if (event.action == KeyEvent.ACTION_UP && pendingKeys.remove(event.keyCode)) {
        return true
      }
      if (TransitionRegistry.state.isActive()) {
        if (event.action == KeyEvent.ACTION_DOWN) pendingKeys.add(event.keyCode)
        // Only the first back press calls handleBack; auto-repeats are swallowed without it.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
          TransitionRegistry.handleBack(this)
        }
        return true
      }
    }
    val uiMode = resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_TYPE_MASK
    val isTv = uiMode == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
    val currentFocus = currentFocus
    val pending = keyTracker.pending
    // On TV, completed D-pad up/down presses are reported to JS.
    if (isTv) {
      val reactEvent = when (event.keyCode) {
        KeyEvent.KEYCODE_DPAD_UP -> "up"
        KeyEvent.KEYCODE_DPAD_DOWN -> "down"
        else -> null
      }
      if (reactEvent != null) {
        // The key includes the device, so presses on two remotes do not overwrite each other.
        val key = Pair(event.deviceId, event.keyCode)
        if (event.action == KeyEvent.ACTION_DOWN) {
          // Only the first down is stored, so repeats keep the original downTime and the focus id
          // from before the press.
          if (event.repeatCount == 0) {
            pending[key] = PendingKey(
              event.downTime,
              currentFocus?.id?.takeIf { it != View.NO_ID }
            )
          }
        } else if (event.action == KeyEvent.ACTION_UP) {
          val stashed = pending[key]
          // An up from a different press is ignored and stays pending; e.g. a stored downTime of
          // 1000 does not match an up carrying 1200.
          if (stashed != null && stashed.downTime == event.downTime) {
            pending.remove(key)
            // A canceled up is removed from pending but sends nothing.
            if (!event.isCanceled) {
              val app = application as? com.facebook.react.ReactApplication
              val ctx = app?.reactHost?.currentReactContext
              if (ctx != null) {
                val params = com.facebook.react.bridge.Arguments.createMap()
                params.putString("eventType", reactEvent)
                // Only key-ups emit, so the action is always ACTION_UP.
                params.putInt("eventKeyAction", KeyEvent.ACTION_UP)
                // originTag is the focused id at key-down and focusedTag the id now, so the two
                // differ if focus moved in between; views with NO_ID are left out.
                stashed.originTag?.let { params.putInt("originTag", it) }
                currentFocus?.id?.takeIf { it != View.NO_ID }?.let { params.putInt("focusedTag", it) }
                ctx.getJSModule(
                  com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                ).emit("seeclapPlayerVerticalKey", params)
              }
            }
          }
        }
      }
    }
    // Every key except space falls through to normal dispatch, since the D-pad reporting above
    // never consumes an event.
    if (event.keyCode != KeyEvent.KEYCODE_SPACE) return super.dispatchKeyEvent(event)

    // On TV, a space press is forwarded to the focused view as a remapped key event.
    val mode = resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_TYPE_MASK
    val tv = mode == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
    val view = this.currentFocus
    val tracker = focusTracker
    val listener = tracker.listener

    if (event.keyCode != KeyEvent.KEYCODE_SPACE ||
      (event.action != KeyEvent.ACTION_DOWN && event.action != KeyEvent.ACTION_UP)
    ) return super.dispatchKeyEvent(event)

    // A first space down on TV with a describable focused view opens a new session: the old
    // listener is removed, the listener is attached to this view's tree, and a remapped down goes
    // straight to the view.
    if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
      tracker.reset()
      val label = if (tv) FocusTracker.describe(view) else null
      if (label != null) {
        tracker.observer?.takeIf { it.isAlive }?.removeOnGlobalFocusChangeListener(listener)
        tracker.observer = null
        tracker.session = null
        tracker.session = FocusSession(event.deviceId, event.downTime, WeakReference(view!!), label)
        val observer = view.viewTreeObserver
        observer.addOnGlobalFocusChangeListener(listener)
        tracker.observer = observer
        view.dispatchKeyEvent(FocusTracker.remap(event))
        return true
      }
      return super.dispatchKeyEvent(event)
    }

    val session = tracker.session
    // Without a session, as after a non-TV or undescribable down, the event takes normal dispatch.
    if (session == null) return super.dispatchKeyEvent(event)
    if (session.deviceId != event.deviceId || session.downTime != event.downTime) {
      // An event from another press is swallowed only while on TV focus rests on a describable
      // view.
      if (tv && FocusTracker.describe(view) != null) return true
      return super.dispatchKeyEvent(event)
    }

    val sessionView = session.viewRef.get()
    // The press counts as unchanged only if it is not canceled, it is on TV, focus is still on the
    // session view and that view's label still matches; otherwise the tracker is reset.
    val unchanged = !event.isCanceled && tv && sessionView === view &&
      StringChecks.matches(FocusTracker.describe(sessionView), session.label)
    if (!unchanged) tracker.reset()
    try {
      // The remapped event reaches the session view only while the session is not marked handled
      // and the view has not been collected.
      if (!session.handled && sessionView != null) {
        sessionView.dispatchKeyEvent(FocusTracker.remap(event))
      }
    } finally {
      // Because this runs in finally, a key-up ends the session even if the forwarded dispatch
      // throws.
      if (event.action == KeyEvent.ACTION_UP) {
        tracker.observer?.takeIf { it.isAlive }?.removeOnGlobalFocusChangeListener(listener)
        tracker.observer = null
        tracker.session = null
      }
    }
    // Once the event matches the session, it is consumed whether or not it was forwarded.
    return true
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    // After focus is lost the key-up may never arrive, so transition ownership, the space session
    // and pending D-pad downs are all cleared.
    if (!hasFocus) {
      TransitionRegistry.release(this)
      focusTracker.reset()
      keyTracker.pending.clear()
    }
    super.onWindowFocusChanged(hasFocus)
  }

  override fun onPause() {
    TransitionRegistry.release(this)
    // The pending check and dialogs are torn down only when the update flow points at this
    // activity.
    if (AmazonUpdate.activityRef.get() === this) {
      AmazonUpdate.activityRef.clear()
      AmazonUpdate.pendingCheck?.let { AmazonUpdate.handler.removeCallbacks(it) }
      AmazonUpdate.pendingCheck = null
      AmazonUpdate.updateDialog?.dismiss()
      AmazonUpdate.updateDialog = null
      AmazonUpdate.installDialog?.dialog?.dismiss()
    }
    focusTracker.reset()
    keyTracker.pending.clear()
    super.onPause()
  }

  override fun onDestroy() {
    TransitionRegistry.release(this)
    focusTracker.observer?.takeIf { it.isAlive }
      ?.removeOnGlobalFocusChangeListener(focusTracker.listener)
    focusTracker.observer = null
    focusTracker.session = null
    keyTracker.pending.clear()
    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    // Nothing runs when the TV feature is missing or shouldCheck declines.
    if (notFireTv || !AmazonUpdate.shouldCheck(this)) return
    AmazonUpdate.activityRef = WeakReference(this)
    // Drop an install session left over from an earlier run.
    if (!AmazonUpdate.session.active) {
      val stagedId = getSharedPreferences("amazon_direct_updates", Context.MODE_PRIVATE)
        .getInt("install_session", -1)
      // A stored id below 0 means no session. Abandoning runs inside runCatching so a failure does
      // not escape onResume, and the stored key is removed either way.
      if (stagedId >= 0) {
        runCatching { packageManager.packageInstaller.abandonSession(stagedId) }
        getSharedPreferences("amazon_direct_updates", Context.MODE_PRIVATE)
          .edit().remove("install_session").apply()
      }
    }
    // Any earlier delayed check is cancelled first, so this method leaves at most one queued.
    AmazonUpdate.pendingCheck?.let { AmazonUpdate.handler.removeCallbacks(it) }
    // A requested update shows the stored info when installing is allowed, or otherwise starts a
    // pending install. Without a request, a pending install starts only if no session is active;
    // failing both, a fresh check is queued 15 seconds out.
    if (AmazonUpdate.updateRequested) {
      AmazonUpdate.updateRequested = false
      if (AmazonUpdate.canInstall(this)) {
        AmazonUpdate.updateInfo?.let { AmazonUpdate.showUpdate(this, it) }
      } else if (AmazonUpdate.pendingInstall) {
        AmazonUpdate.pendingInstall = false
        AmazonUpdate.startInstall(this)
      }
    } else if (AmazonUpdate.pendingInstall && !AmazonUpdate.session.active) {
      AmazonUpdate.pendingInstall = false
      AmazonUpdate.startInstall(this)
    } else {
      val pendingCheck = DelayedCheck(this, 2)
      AmazonUpdate.handler.postDelayed(pendingCheck, 15000L)
      AmazonUpdate.pendingCheck = pendingCheck
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // Media keys return true even when the base returns false, so they count as handled.
    return super.onKeyDown(keyCode, event) || keyCode in MEDIA_KEYS
  }

  override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
    return super.onKeyUp(keyCode, event) || keyCode in MEDIA_KEYS
  }
}
