package unnamed

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.content.res.Resources
import android.os.Looper
import android.util.Property
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import com.codingbyjerez.seeclap.R
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.image.HybridImageView
import com.jalderix.nitro.image.views.HybridNitroImageViewManager
import com.op.sqlite.OPSQLiteBridge
import com.swmansion.reanimated.keyboard.WindowsInsetsManager
import com.swmansion.rnscreens.ScreenStackFragment
import java.lang.ref.WeakReference
import java.time.Duration
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.jalreria.Config as OptionsRecord

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppShellPiecesTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private val events = mutableListOf<String>()

  @Before fun reset() {
    TransitionRegistry.owner = WeakReference(null); TransitionRegistry.state.runningId = null
    TransitionRegistry.pendingKeys.clear(); TransitionRegistry.overlay = null
    TransitionRegistry.tracker = object : TransitionTracker() {
      override fun hasFlag(id: String, flag: String) = super.hasFlag(id, flag).also { events += "hasFlag $flag" }
    }
  }

  @Test fun configDefaultsAndAnnotations() {
    val c = OptionsRecord()
    assertNull(c.headers)
    assertEquals("#000000", c.fallback)
    assertEquals(5, c.pixelSpacing)
    for (f in listOf("headers", "fallback", "pixelSpacing"))
      assertNotNull(OptionsRecord::class.java.getDeclaredField(f).getAnnotation(ConfigAnnotation::class.java))
  }

  @Test fun sqliteBridgeNeedsItsNativeLibrary() {
    val dir = app.getDatabasePath("defaultDatabase").absolutePath
    assertEquals(dir.removeSuffix("defaultDatabase"), PathUtils.join(dir, "defaultDatabase", ""))
    assertTrue(PathUtils.join(dir, "defaultDatabase", "").endsWith("/"))
    assertThrows(UnsatisfiedLinkError::class.java) { OPSQLiteBridge.installJsi(ReactApplicationContext(app)) }
    assertThrows(UnsatisfiedLinkError::class.java) { OPSQLiteBridge.clearState(1L) }
  }

  private fun call(m: Any, name: String, vararg args: Any?): Any? =
    m.javaClass.declaredMethods.first { it.name == name }.apply { isAccessible = true }.invoke(m, *args)

  @Test fun nitroImageViewManager() {
    val m = HybridNitroImageViewManager()
    val ctx = ThemedReactContext(app)
    assertEquals("NitroImageView", m.name)
    assertTrue(m.isRecyclingEnabled)
    val v = call(m, "createViewInstance", ctx) as View
    val holder = v.getTag(R.id.associated_hybrid_view_tag) as HybridViewHolder
    val hv: HybridImageView = holder.hybridView
    assertSame(hv.view, v)
    val state = StateWrapper { }
    assertNull(m.updateState(v, ReactStylesDiffMap(), state))
    assertEquals(listOf("beforeUpdate", "updateViewProps", "afterUpdate"), hv.calls)
    assertSame(state, holder.stateWrapper)
    assertSame(v, call(m, "prepareToRecycleView", ctx, v))
    assertNull(holder.stateWrapper)
    m.onDropViewInstance(v)
    assertEquals(listOf("prepareForRecycle", "onDropView"), hv.calls.drop(3))
    val e = assertThrows(Error::class.java) { m.updateState(View(ctx), ReactStylesDiffMap(), state) }
    assertTrue(e.message!!.startsWith("Couldn't find view ") && e.message!!.endsWith(" in local views table!"))
  }

  @Test fun insetsRoutedByKind() {
    val insets = WindowInsetsState(mapOf(129 to Rect(0, 30, 0, 0), 647 to Rect(4, 10, 6, 20)))
    val view = View(app).apply { layoutParams = ViewGroup.LayoutParams(5, 5) }
    assertSame(insets, WindowInsetsAdapter(view, 0).onApplyWindowInsets(view, insets))
    assertEquals(30, view.layoutParams.height)
    val padding = InsetsPaddingState(view)
    assertSame(insets, WindowInsetsAdapter(padding, 1).onApplyWindowInsets(view, insets))
    assertEquals(10, view.paddingTop); assertEquals(20, view.paddingBottom)
    assertNull(WindowInsetsAdapter(InsetsCallback { _, _ -> null }, 2).onApplyWindowInsets(view, insets))

    val maps = mutableListOf<WritableMap>()
    val queued = mutableListOf<Runnable>()
    val safe = SafeAreaState(object : ReactContext(app) {
      override fun runOnNativeModulesQueueThread(task: Runnable) { queued += task }
    })
    assertSame(WindowInsetsState.CONSUMED, WindowInsetsAdapter(safe, 3).onApplyWindowInsets(view, insets))
    assertTrue(queued.single() is InsetsStateUpdate)
    safe.stateWrapper = StateWrapper { maps += it }
    queued.single().run()
    assertSame(WindowInsetsState.CONSUMED, WindowInsetsAdapter(safe, 3).onApplyWindowInsets(view, insets))
    val d = Resources.getSystem().displayMetrics.density
    for (m in maps) {
      m as JavaOnlyMap
      assertEquals(4 / d, m.getDouble("left").toFloat(), 1e-4f); assertEquals(10 / d, m.getDouble("top").toFloat(), 1e-4f)
      assertEquals(20 / d, m.getDouble("bottom").toFloat(), 1e-4f); assertEquals(6 / d, m.getDouble("right").toFloat(), 1e-4f)
    }
    assertEquals(2, maps.size)

    val observer = InsetsObserver()
    assertSame(insets, WindowInsetsAdapter(observer, 4).onApplyWindowInsets(view, insets))
    assertSame(insets, observer.current)
    val fragment = ScreenStackFragment()
    WindowInsetsAdapter(fragment, 5).onApplyWindowInsets(view, insets)
    assertSame(insets, fragment.insets.single())
    val manager = WindowsInsetsManager()
    assertSame(insets, WindowInsetsAdapter(manager, 9).onApplyWindowInsets(view, insets))
    assertSame(insets, manager.received.single())
  }

  private fun overlay(a: Activity, type: String, ratio: Double, crop: RectF): SharedElementView {
    val scene = SceneSnapshot(crop, RectF(0f, 0f, 100f, 100f), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888),
      ratio, 8f, ScaleTransform(2.0, 0.0, 0.0), WeakReference(SceneView(a, "s1")), WeakReference(null))
    val end = NetworkMonitor(null, 0).apply { value = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888) }
    return SharedElementView(a, "t1", scene, end, type, 300, "  Title  ", object : SceneHolder {},
      TransitionCallbacks { id, event -> events += "$id $event" })
  }

  private fun values(m: Matrix) = FloatArray(9).also { m.getValues(it) }.toList()

  @Test fun sharedElementOverlayRunsAndCancels() {
    val a = Robolectric.buildActivity(Activity::class.java).setup().get()
    val v = overlay(a, "zoom", 0.5, RectF(10f, 20f, 110f, 120f))
    assertEquals(listOf(0.5f, 0f, 0f, 0f, 1f, 0f), values(v.startMatrix).take(6))
    assertEquals(listOf(1f, 0f, -40f, 0f, 1f, 20f), values(v.endMatrix).take(6))
    assertEquals("Title", v.title)
    assertEquals("s1", v.sceneId)
    assertTrue(v.progressValue == 0.0 && v.scale == 0f)
    // Mend: bad inputs leave the end bitmap unscaled at the crop's corner.
    val bad = overlay(a, "fade", Double.NaN, RectF())
    assertEquals(listOf(1f, 0f, 0f, 0f, 1f, 0f), values(bad.endMatrix).take(6))
    assertEquals(0.01f, bad.alphaFactor)

    TransitionRegistry.owner = WeakReference(a); TransitionRegistry.overlay = v
    TransitionRegistry.setRunning("t1", true)
    a.findViewById<ViewGroup>(android.R.id.content)!!.addView(v)
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(v.width > 0 && v.textBounds.width() > 0 && v.textY > v.textBounds.top)
    val canvas = Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888))
    v.draw(canvas)
    assertTrue(v.animationStarted)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    assertTrue(v.progressValue >= 1.0 && v.scale >= 1f)
    v.draw(canvas)
    assertTrue(v.animationEnded)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    assertTrue(v.showText)
    assertTrue(v.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1f, 1f, 0)))

    // A resize after the root was lost cancels and removes the overlay.
    TransitionRegistry.tracker.flags["t1"] = mutableSetOf("rootLost")
    v.layout(0, 0, v.width / 2, v.height)
    assertFalse(TransitionRegistry.state.isActive())
    assertTrue(v.detached)
    assertNull(v.parent)
    assertEquals(listOf("t1 arrived", "hasFlag rootLost", "t1 cancelled"), events)
  }

  private var result: Any? = null

  @Test fun choreographerFrameClock() {
    val ch = Choreographer.getInstance()
    val ui = UiDispatcher(ch)
    val clock = ChoreographerFrameClockImpl(ch, ui)
    assertSame(clock, (EmptyCoroutineContext + clock)[FrameClockKey])
    CoroutineScope(Dispatchers.Unconfined).launch { result = clock.withFrameMillis { it } }
    assertTrue(ui.frameScheduled && ui.frameCallbacks.size == 1)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    assertTrue(result is Long)
    assertFalse(ui.frameScheduled)
    val job = CoroutineScope(Dispatchers.Unconfined).launch { clock.withFrameMillis { it } }
    job.cancel()
    assertTrue(ui.frameCallbacks.isEmpty())
  }

  @Test fun queuedAndLatchedFrameClocks() {
    val asked = mutableListOf<FrameRequestQueue>()
    val inner = ChoreographerFrameClockImpl(FrameScheduler { asked += it })
    CoroutineScope(Dispatchers.Unconfined).launch { result = inner.withFrameMillis { it * 2 } }
    asked.single().sendFrame(21)
    assertEquals(42L, result)
    var ran = false
    CoroutineScope(Dispatchers.Unconfined).launch { inner.withFrameMillis { ran = true } }.cancel()
    asked[1].sendFrame(1)
    assertFalse(ran)

    val outer = ChoreographerFrameClockImpl(inner)
    CoroutineScope(Dispatchers.Unconfined).launch { result = outer.withFrameMillis { it + 1 } }
    assertEquals(2, asked.size)
    val latch = outer.state as Latch
    val waiting = synchronized(latch.lock) { latch.isOpen = true; latch.awaiters.toList().also { latch.awaiters.clear() } }
    waiting.forEach { it.resume(Unit) }
    asked[2].sendFrame(6)
    assertEquals(7L, result)
  }

  @Test fun keyboardAnimationOfFormSheet() {
    val sheet = SheetStackView(app).apply { footer = Footer() }
    val holder = ScreenHolder(sheet)
    val fragment = ScreenStackFragment()
    val l = SheetTransitionListener(holder, fragment)
    val coordinator = sheet.`getSheetAnimationCoordinator$react_native_screens_release`()
    l.onPrepare(TransitionContext(8))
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
    assertEquals(listOf(1, 2, 10, 20), listOf(v.left, v.top, v.width, v.height))
    TransitionViewHelper.setTransitionVisibility(v, View.INVISIBLE)
    assertEquals(View.INVISIBLE, v.visibility)
    @Suppress("UNCHECKED_CAST") val alpha = TransitionViewHelper.TRANSLATION_ALPHA as Property<View, Float>
    assertEquals("translationAlpha", alpha.name)
    alpha.set(v, 0.25f)
    assertEquals(0.25f, v.transitionAlpha)
    assertEquals(0.25f, alpha.get(v))
  }
}
