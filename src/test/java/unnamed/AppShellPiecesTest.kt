/*
 * Robolectric tests for parts of a React Native app shell, each building one component directly
 * and checking its fields or return values. TransitionRegistry is a process-wide object, so reset
 * puts it back before every test and installs a tracker that logs each flag lookup. Callback
 * output goes into events and coroutine output into result, and the tests read both after
 * advancing the paused main looper with idle. Frame clocks are driven either by Robolectric's
 * choreographer or by frames the test sends itself.
 */
package unnamed

import android.app.*
import android.content.res.Resources
import android.graphics.*
import android.os.Looper
import android.util.Property
import android.view.*
import android.widget.FrameLayout
import com.codingbyjerez.seeclap.R
import com.facebook.react.bridge.*
import com.facebook.react.uimanager.*
import com.jalderix.nitro.image.views.HybridNitroImageViewManager
import com.op.sqlite.OPSQLiteBridge
import com.swmansion.reanimated.keyboard.WindowsInsetsManager
import com.swmansion.rnscreens.ScreenStackFragment
import java.lang.ref.WeakReference
import java.time.Duration
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.jalreria.Config as OptionsRecord

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppShellPiecesTest {
  private val app get() = RuntimeEnvironment.getApplication()
  /**
   * Ordered log fed by the tracker's hasFlag override and by the TransitionCallbacks that overlay
   * wires up; sharedElementOverlayRunsAndCancels asserts its whole contents.
   */
  private val events = mutableListOf<String>()
  private var result: Any? = null

  /**
   * Without this, the overlay, owner, running id and tracker left by one test would carry over
   * into the next.
   */
  @Before fun reset() {
    TransitionRegistry.owner = WeakReference(null); TransitionRegistry.state.runningId = null
    TransitionRegistry.overlay = null
    TransitionRegistry.tracker = object : TransitionTracker() {
      // The flag answer is returned unchanged; the entry only records that a check happened and
      // which flag it asked for.
      override fun hasFlag(id: String, flag: String) = super.hasFlag(id, flag).also { events += "hasFlag $flag" }
    }
  }

  /**
   * Advances the paused main looper's clock by ms and runs every message due by then; with 0, only
   * messages already due run.
   */
  private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
  /**
   * Unconfined runs the block on the calling thread until its first suspension, so any frame
   * request is already registered when launch returns; the block resumes on whichever thread
   * delivers the frame.
   */
  private fun launch(block: suspend () -> Unit) = CoroutineScope(Dispatchers.Unconfined).launch { block() }

  @Test fun configDefaults() {
    val c = OptionsRecord()
    assertEquals(listOf(null, "#000000", 5), listOf(c.headers, c.fallback, c.pixelSpacing))
    for (f in listOf("headers", "fallback", "pixelSpacing"))
      assertNotNull(OptionsRecord::class.java.getDeclaredField(f).getAnnotation(ConfigAnnotation::class.java))
  }

  @Test fun sqliteBridgeNeedsItsNativeLibrary() {
    val db = app.getDatabasePath("defaultDatabase")
    // Joining the absolute database path with its own name and an empty part gives the parent
    // directory with a trailing slash, e.g. ".../databases/defaultDatabase" gives
    // ".../databases/".
    assertEquals(db.parent + "/", PathUtils.join(db.absolutePath, "defaultDatabase", ""))
    // The JVM test process cannot load the native library, so both entry points fail with
    // UnsatisfiedLinkError instead of doing nothing.
    assertThrows(UnsatisfiedLinkError::class.java) { OPSQLiteBridge.installJsi(ReactApplicationContext(app)) }
    assertThrows(UnsatisfiedLinkError::class.java) { OPSQLiteBridge.clearState(1L) }
  }

  @Test fun nitroImageViewManager() {
    val m = HybridNitroImageViewManager()
    val ctx = ThemedReactContext(app)
    // Takes the first declared method with that name and makes it accessible, so non-public
    // lifecycle hooks can be called; overloads are not told apart.
    fun call(name: String, vararg args: Any) =
      m.javaClass.declaredMethods.first { it.name == name }.apply { isAccessible = true }.invoke(m, *args)
    assertEquals("NitroImageView", m.name)
    val v = call("createViewInstance", ctx) as View
    val holder = v.getTag(R.id.associated_hybrid_view_tag) as HybridViewHolder
    assertSame(holder.hybridView.view, v)
    val state = StateWrapper { }
    assertNull(m.updateState(v, ReactStylesDiffMap(), state))
    assertSame(state, holder.stateWrapper)
    assertSame(v, call("prepareToRecycleView", ctx, v))
    assertNull(holder.stateWrapper)
    m.onDropViewInstance(v)
    // The state update ran one before/update/after cycle, then recycle and drop followed in call
    // order.
    assertEquals(listOf("beforeUpdate", "updateViewProps", "afterUpdate", "prepareForRecycle", "onDropView"), holder.hybridView.calls)
    // A view this manager never created has no entry in its views table, so the lookup fails with
    // an Error.
    val e = assertThrows(Error::class.java) { m.updateState(View(ctx), ReactStylesDiffMap(), state) }
    assertTrue(e.message!!.matches(Regex("Couldn't find view .* in local views table!")))
  }

  @Test fun insetsRoutedByKind() {
    val insets = WindowInsetsState(mapOf(129 to Rect(0, 30, 0, 0), 647 to Rect(4, 10, 6, 20)))
    val view = View(app).apply { layoutParams = ViewGroup.LayoutParams(5, 5) }
    fun apply(target: Any, kind: Int) = WindowInsetsAdapter(target, kind).onApplyWindowInsets(view, insets)
    // Kind 0 on a View sets its layout height to the first rect's top, 30, and passes the insets
    // through.
    assertSame(insets, apply(view, 0))
    assertEquals(30, view.layoutParams.height)
    // Kind 1 pads the view from the second rect: top 10, bottom 20.
    assertSame(insets, apply(InsetsPaddingState(view), 1))
    assertEquals(listOf(10, 20), listOf(view.paddingTop, view.paddingBottom))
    assertNull(apply(InsetsCallback { _, _ -> null }, 2))
    val maps = mutableListOf<WritableMap>()
    val queued = mutableListOf<Runnable>()
    // Tasks for the native-modules queue are collected instead of run, so the test decides when
    // the pending state update executes.
    val safe = SafeAreaState(object : ReactContext(app) {
      override fun runOnNativeModulesQueueThread(task: Runnable) { queued += task }
    })
    // Applied before any wrapper exists, kind 3 still returns CONSUMED and queues exactly one
    // update.
    assertSame(WindowInsetsState.CONSUMED, apply(safe, 3))
    safe.stateWrapper = StateWrapper { maps += it }
    queued.single().run() // the queued update, once the wrapper exists
    // With the wrapper present, the second apply sends its own map, so two maps arrive in total.
    assertSame(WindowInsetsState.CONSUMED, apply(safe, 3))
    val d = Resources.getSystem().displayMetrics.density
    // Values go out in dp, pixels divided by density: at density 2, a top of 10 px is sent as 5.0.
    val dips = mapOf("left" to 4f / d, "top" to 10f / d, "bottom" to 20f / d, "right" to 6f / d).mapValues { it.value.toDouble() }
    for (m in maps) assertEquals(dips, (m as JavaOnlyMap).toHashMap())
    assertEquals(2, maps.size)
    val (observer, fragment, manager) = Triple(InsetsObserver(), ScreenStackFragment(), WindowsInsetsManager())
    // Kinds 4, 5 and 9 hand the insets to an observer, a fragment and a manager; each keeps them
    // and returns them unchanged.
    assertEquals(listOf(insets, insets, insets), listOf(apply(observer, 4), apply(fragment, 5), apply(manager, 9)))
    assertEquals(listOf(insets, insets, insets), listOf(observer.current, fragment.insets.single(), manager.received.single()))
  }

  /**
   * Builds an overlay for transition t1 with 200x100 start and end bitmaps, a 100x100 source rect,
   * a duration of 300 and a padded title; its callbacks log "id event" into events.
   */
  private fun overlay(a: Activity, type: String, ratio: Double, crop: RectF): SharedElementView {
    val scene = SceneSnapshot(crop, RectF(0f, 0f, 100f, 100f), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888),
      ratio, 8f, ScaleTransform(2.0, 0.0, 0.0), WeakReference(SceneView(a, "s1")), WeakReference(null))
    val end = NetworkMonitor(null, 0).apply { value = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888) }
    return SharedElementView(a, "t1", scene, end, type, 300, "  Title  ", object : SceneHolder {},
      TransitionCallbacks { id, event -> events += "$id $event" })
  }

  /**
   * Keeps the first two rows of the 3x3 matrix in getValues order: scaleX, skewX, transX, skewY,
   * scaleY, transY.
   */
  private fun Matrix.first6() = FloatArray(9).also { getValues(it) }.take(6)

  @Test fun sharedElementOverlayRunsAndCancels() {
    val a = Robolectric.buildActivity(Activity::class.java).setup().get()
    val v = overlay(a, "zoom", 0.5, RectF(10f, 20f, 110f, 120f))
    assertEquals(listOf(0.5f, 0f, 0f, 0f, 1f, 0f), v.startMatrix.first6())
    // The end bitmap stays unscaled and is shifted by (-40, 20), which puts its centre (100, 50)
    // on the crop's centre (60, 70).
    assertEquals(listOf(1f, 0f, -40f, 0f, 1f, 20f), v.endMatrix.first6())
    assertTrue(v.title == "Title" && v.sceneId == "s1" && v.progressValue == 0.0 && v.scale == 0f)
    // Mend: bad inputs leave the end bitmap unscaled at the crop's corner.
    val bad = overlay(a, "fade", Double.NaN, RectF())
    assertEquals(listOf(1f, 0f, 0f, 0f, 1f, 0f), bad.endMatrix.first6())
    assertEquals(0.01f, bad.alphaFactor)

    TransitionRegistry.owner = WeakReference(a); TransitionRegistry.overlay = v
    TransitionRegistry.setRunning("t1", true)
    a.findViewById<ViewGroup>(android.R.id.content)!!.addView(v)
    idle()
    assertTrue(v.width > 0 && v.textBounds.width() > 0 && v.textY > v.textBounds.top)
    val canvas = Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888))
    v.draw(canvas)
    assertTrue(v.animationStarted)
    // 400 ms runs past the 300 ms duration, so progress and scale both reach 1.
    idle(400)
    assertTrue(v.progressValue >= 1.0 && v.scale >= 1f)
    v.draw(canvas)
    idle(50)
    assertTrue(v.animationEnded && v.showText)
    assertTrue(v.onTouchEvent(MotionEvent.obtain(0, 0, 0, 1f, 1f, 0)))
    // A resize after the root was lost cancels and removes the overlay.
    TransitionRegistry.tracker.flags["t1"] = mutableSetOf("rootLost")
    // The resize triggers the rootLost check, which cancels t1 at once; removal from the parent
    // waits for the next idle.
    v.layout(0, 0, v.width / 2, v.height)
    assertFalse(TransitionRegistry.state.isActive())
    idle()
    assertTrue(v.detached && v.parent == null)
    // Mend: so does a detach, whether the overlay or the view holding it is removed.
    for (holderRemoved in listOf(false, true)) {
      val holder = FrameLayout(a).also { a.findViewById<ViewGroup>(android.R.id.content)!!.addView(it) }
      // The extra sibling means a childCount of 1 shows that only the overlay left the holder,
      // even when the holder itself was detached.
      val o = overlay(a, "fade", 0.5, RectF()).also { holder.addView(it); holder.addView(View(a)); TransitionRegistry.overlay = it }
      TransitionRegistry.setRunning("t1", true)
      if (holderRemoved) (holder.parent as ViewGroup).removeView(holder) else holder.removeView(o)
      idle()
      assertTrue(o.parent == null && holder.childCount == 1 && !TransitionRegistry.state.isActive())
    }
    // One arrival from the full run, then three cancellations (resize, overlay removed, holder
    // removed), each preceded by its rootLost check.
    assertEquals(listOf("t1 arrived") + List(3) { listOf("hasFlag rootLost", "t1 cancelled") }.flatten(), events)
  }

  @Test fun choreographerFrameClock() {
    val ch = Choreographer.getInstance()
    val ui = UiDispatcher(ch)
    val clock = ChoreographerFrameClockImpl(ch, ui)
    assertSame(clock, (EmptyCoroutineContext + clock)[FrameClockKey])
    launch { result = clock.withFrameMillis { it } }
    assertTrue(ui.frameScheduled && ui.frameCallbacks.size == 1)
    idle(20)
    // 20 ms lets the choreographer deliver a frame; the block returns the frame time in ms and no
    // further frame is scheduled.
    assertTrue(result is Long && !ui.frameScheduled)
    launch { clock.withFrameMillis { it } }.cancel()
    assertTrue(ui.frameCallbacks.isEmpty())
  }

  @Test fun queuedAndLatchedFrameClocks() {
    val asked = mutableListOf<FrameRequestQueue>()
    // Each frame request is handed to the test as a FrameRequestQueue instead of to a real
    // choreographer; sendFrame delivers a frame time to it.
    val inner = ChoreographerFrameClockImpl(FrameScheduler { asked += it })
    launch { result = inner.withFrameMillis { it * 2 } }
    asked.single().sendFrame(21)
    assertEquals(42L, result)
    launch { inner.withFrameMillis { result = "ran" } }.cancel()
    asked[1].sendFrame(1)
    assertEquals(42L, result)
    val outer = ChoreographerFrameClockImpl(inner)
    launch { result = outer.withFrameMillis { it + 1 } }
    // The outer clock's latch starts closed, so its call waits without asking inner for a frame.
    assertEquals(2, asked.size) // waits on the latch
    val latch = outer.state as Latch
    // Opens the latch and takes its awaiters under the lock, but resumes them only after leaving
    // it, because on Unconfined each resumed coroutine runs at once on this thread.
    synchronized(latch.lock) { latch.isOpen = true; latch.awaiters.toList().also { latch.awaiters.clear() } }
      .forEach { it.resume(Unit) }
    asked[2].sendFrame(6)
    // Once resumed, the outer call asks inner and creates the third queue; frame 6 plus 1 gives 7.
    assertEquals(7L, result)
  }

  @Test fun keyboardAnimationOfFormSheet() {
    val sheet = SheetStackView(app).apply { footer = Footer() }
    val (holder, fragment) = ScreenHolder(sheet) to ScreenStackFragment()
    val l = SheetTransitionListener(holder, fragment)
    val coordinator = sheet.`getSheetAnimationCoordinator$react_native_screens_release`()
    l.onPrepare(TransitionContext(8))
    // With type 8, prepare counts one active animation, marks the IME as animating and shows the
    // footer.
    assertTrue(coordinator.activeCount == 1 && coordinator.isImeAnimating && sheet.footer.visible)
    val step = BackProgress(WindowInsetsState.CONSUMED)
    assertSame(step, l.onProgress(step, emptyList<Any>()))
    assertSame(step, holder.progress)
    l.onEnd(TransitionContext(8))
    assertFalse(coordinator.isImeAnimating || sheet.footer.visible)
    l.onPrepare(TransitionContext(1))
    l.onEnd(TransitionContext(1))
    assertEquals(0, coordinator.activeCount)
    assertEquals(2, fragment.c0().dismissCount)
  }

  @Test fun transitionViewHelpers() {
    assertTrue(TransitionViewHelper.impl is ViewHelperApi29)
    val v = View(app)
    TransitionViewHelper.setLeftTopRightBottom(v, 1, 2, 11, 22)
    // Right and bottom are absolute coordinates, so the width is 11 - 1 = 10 and the height 22 - 2
    // = 20.
    assertEquals(listOf(1, 2, 10, 20), listOf(v.left, v.top, v.width, v.height))
    TransitionViewHelper.setTransitionVisibility(v, View.INVISIBLE)
    assertEquals(View.INVISIBLE, v.visibility)
    @Suppress("UNCHECKED_CAST") val alpha = TransitionViewHelper.TRANSLATION_ALPHA as Property<View, Float>
    alpha.set(v, 0.25f)
    assertEquals(listOf("translationAlpha", 0.25f, 0.25f), listOf(alpha.name, v.transitionAlpha, alpha.get(v)))
  }
}
