/*
 * Robolectric tests for the shape morph and touch flight modules, run against a plain Activity and
 * a ReactApplicationContext resumed on it. Each test starts with Choreographer frames paused and
 * the ShapeMorphEngine and TouchFlights state cleared. It creates both modules and initializes
 * them, then calls them the way JS would, reading results through JsPromise and finding overlays
 * as the id-less children of the content view. Time advances two ways: idle() and idleFor() step
 * the looper clock in 16 ms frames, while framesAfter() drives the morph engine's frame callback
 * around a real sleep. Sizes are asserted in pixels at density 3, so 10 dp becomes 30 px.
 */
package com.norverix.seeclap.motion

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import java.time.Duration
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import unnamed.GlyphView
import unnamed.ShapeMorphEngine
import unnamed.TouchFlights

/** Records what JS would get; a second settle would show up as a second value. */
class JsPromise : Promise {
  /**
   * value uses single(), which throws on zero values as well as on two or more, so it catches both
   * a missing settle and a double settle.
   */
  val values = mutableListOf<Any?>()
  val value: Any? get() = values.single()
  override fun resolve(value: Any?) { values += value }
  /**
   * A rejection becomes a string carrying its code, so assertions can compare it like a resolved
   * value.
   */
  override fun reject(code: String, message: String) { values += "rejected $code" }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "xxhdpi")
class MotionModulesTest {
  private lateinit var activity: Activity
  private lateinit var context: ReactApplicationContext
  private lateinit var morph: ShapeMorphModule
  private lateinit var flight: TouchFlightModule
  /**
   * The content view, where both modules are expected to add their overlays.
   */
  private val host: ViewGroup get() = activity.findViewById<ViewGroup>(android.R.id.content)!!
  /**
   * The content view's offset in the window. Assertions subtract it because options are given in
   * window coordinates, while overlays are laid out relative to this view.
   */
  private val hostAt get() = IntArray(2).also { host.getLocationInWindow(it) }
  /**
   * Overlays are told apart by having no id; tagged() always sets one on its views.
   */
  private val overlays get() = (0 until host.childCount).map { host.getChildAt(it) }.filter { it.id == View.NO_ID }

  @Before fun setUp() {
    // Frames come only as the test moves the clock (or calls the morph loop itself)
    ShadowChoreographer.setPaused(true)
    // This state belongs to the engine and flight objects, not to a module instance, so shapes or
    // flights left by an earlier test would otherwise still be counted.
    ShapeMorphEngine.clearAll()
    TouchFlights.cancelAll()
    activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    context = ReactApplicationContext(activity.application)
    // Resuming with the activity gives the modules a window to draw over; contexts that are never
    // resumed, as in the later tests, make start settle false and lift settle missing.
    context.onHostResume(activity)
    // As the host's package creates them
    morph = ShapeMorphModule(context).also { it.initialize() }
    flight = TouchFlightModule(context).also { it.initialize() }
  }

  /** One frame of the fake clock: posted work waits behind the layout pass a view change asks for. */
  private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

  /** Frame by frame (a jump of the clock gives one frame), with a start and an end frame to spare. */
  private fun idleFor(ms: Long) = repeat((ms / 16 + 3).toInt()) { idle() }
  private fun map(vararg kv: Any?) = JavaOnlyMap.of(*kv)

  /** Frames of the morph loop after ms of real time (the loop reads System.nanoTime()). */
  private fun framesAfter(ms: Long) {
    // Two frames ms apart in real time. Tests sleep a little longer than the animation (320 for
    // 300) so that the second frame falls past its end.
    ShapeMorphEngine.frameCallback.doFrame(System.nanoTime())
    Thread.sleep(ms)
    ShapeMorphEngine.frameCallback.doFrame(System.nanoTime())
  }

  private fun start(id: Int, vararg kv: Any?): View {
    val p = JsPromise()
    // The caller's pairs are appended to a default frame of 10,20 and 100 by 50 dp.
    morph.start(id.toDouble(), map("x", 10, "y", 20, "width", 100, "height", 50, *kv), p)
    idle()
    // start must settle true within one frame; the newest id-less child of the content view is
    // then taken as its shape.
    assertEquals(true, p.value)
    return overlays.last()
  }

  /**
   * Idles one frame after the call, so a move that settles at once can be read straight away.
   */
  private fun move(id: Int, vararg kv: Any?) = JsPromise().also { morph.move(id.toDouble(), map(*kv), it); idle() }

  /**
   * Only GlyphView children sitting directly under the shape are counted.
   */
  private fun glyphs(shape: View) = (0 until (shape as ViewGroup).childCount).map { shape.getChildAt(it) }.filterIsInstance<GlyphView>()

  /** A view React Native would have tagged, laid out in the content view. */
  private fun tagged(tag: Int, left: Int, top: Int, color: Int): View {
    // The id stands in for the React tag that the sourceTag and tag options look up; the size is
    // 60 by 40 px at the given pixel margins.
    val view = View(activity).apply { id = tag; setBackgroundColor(color) }
    host.addView(view, FrameLayout.LayoutParams(60, 40).apply { leftMargin = left; topMargin = top })
    // A few frames so the view is laid out before a module measures it or takes a snapshot.
    idleFor(20)
    return view
  }

  private fun lift(vararg kv: Any?) = JsPromise().also { flight.liftTouch(map(*kv), it); idle() }

  @Test fun startPutsTheShapeOverTheContentAndEndFadesItOut() {
    val shape = start(1, "radius", 8, "color", "#ff0000", "alpha", 0.5, "label", map("text", "Play", "size", 12, "weight", "600", "icon", "plus"))
    // x 10 and y 20 dp give 30 and 60 px, and width 100 and height 50 give 300 by 150; the content
    // view's offset is then taken off.
    val at = hostAt
    // dp in window coordinates, density 3
    assertEquals(listOf(30 - at[0], 60 - at[1], 300, 150), listOf(shape.left, shape.top, shape.width, shape.height))
    assertEquals(0.5f, shape.alpha)
    val fill = shape.background as GradientDrawable
    // A radius of 8 dp is 24 px.
    assertEquals(24f, fill.cornerRadius)
    // The colour string #ff0000 must give an opaque red fill.
    assertEquals(Color.RED, fill.color!!.defaultColor)
    // Content (snapshot, label) under the glyphs; icon "plus" puts a plus before the text
    val row = ((shape as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
    assertTrue(row.getChildAt(0) is GlyphView)
    val label = row.getChildAt(1) as TextView
    assertEquals("Play", label.text.toString())
    // Size 12 at density 3 gives 36 px.
    assertEquals(36f, label.textSize)
    assertEquals(Color.WHITE, label.currentTextColor)

    // A 300 ms fade with only one frame idled, so the fade is still running when the move below is
    // tried.
    morph.end(1.0, 300.0)
    idle()
    // The id is free at once, while the shape still fades on screen
    assertEquals(false, move(1, "x", 0).value)
    assertSame(host, shape.parent)
    // 320 ms of real time covers the 300 ms fade, after which the shape has left the content view.
    framesAfter(320)
    assertNull(shape.parent)
  }

  @Test fun startWithoutAnActivityOrADroppedLabelStillAnswers() {
    // This context was never resumed with an activity, so there is nowhere to place a shape and
    // start settles false.
    val noActivity = ShapeMorphModule(ReactApplicationContext(activity.application))
    val p = JsPromise()
    noActivity.start(1.0, map("x", 0, "y", 0, "width", 10, "height", 10), p)
    idle()
    assertEquals(false, p.value)
    assertTrue(overlays.isEmpty())
    // An empty label text drops the label; a second start on the id replaces the shape
    val first = start(2, "label", map("text", "", "size", 12))
    // With no source and the label dropped, the content container holds no children at all.
    assertEquals(0, ((first as ViewGroup).getChildAt(0) as ViewGroup).childCount)
    tagged(42, 30, 45, Color.BLUE)
    // sourceTag points at view 42, and contentMode stretch gives the FIT_XY scale type checked
    // below.
    val second = start(2, "sourceTag", 42, "contentMode", "stretch")
    // The earlier shape on id 2 leaves the content view straight away.
    assertNull(first.parent)
    assertEquals(listOf(second), overlays)
    // The source view's snapshot fills the shape
    val snapshot = ((second as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ImageView
    assertEquals(ImageView.ScaleType.FIT_XY, snapshot.scaleType)
    // The bitmap has the source view's own 60 px width, not the shape's 300.
    assertEquals(60, (snapshot.drawable as BitmapDrawable).bitmap.width)
  }

  @Test fun moveAnimatesFromWhatIsOnScreenAndAnInterruptedMoveIsNotFinished() {
    val shape = start(1)
    val at = hostAt
    // x 40 dp gives 120 px, and radius 4 dp gives 12 px; the width stays at 300 because the move
    // doesn't give one.
    assertEquals(true, move(1, "x", 40, "radius", 4).value)
    assertEquals(120 - at[0], shape.left)
    assertEquals(300, shape.width)
    assertEquals(12f, (shape.background as GradientDrawable).cornerRadius)

    // A 5 s move that another move replaces before it ends settles false.
    val slow = move(1, "width", 200, "durationMs", 5000)
    // Width 150 dp gives 450 px; an alpha of 2 ends as 1, as asserted below.
    val fast = move(1, "width", 150, "alpha", 2, "durationMs", 300, "curve", "linear")
    assertEquals(false, slow.value)
    // The fast move hasn't settled yet, because the morph loop has had no frame so far.
    assertTrue(fast.values.isEmpty())
    framesAfter(320)
    assertEquals(true, fast.value)
    assertEquals(450, shape.width)
    assertEquals(1f, shape.alpha)
    // Moving an id that has no shape settles false.
    assertEquals(false, move(7, "x", 1).value)
  }

  @Test fun glyphAppearsAtOnceThenSwapsWithAFadeAndTurn() {
    val shape = start(1)
    // The first glyph on a shape appears without any fade.
    morph.glyph(1.0, map("symbol", "plus"))
    idle()
    val plus = glyphs(shape).single()
    // 22 dp at density 3
    assertEquals(66, plus.width)
    assertEquals(1f, plus.alpha)

    // A new symbol with a duration adds a second glyph beside the old one, starting near alpha 0
    // and -90 degrees; the loose tolerances allow for progress already made.
    morph.glyph(1.0, map("symbol", "checkmark", "durationMs", 300, "rotateFrom", -90))
    idle()
    val check = glyphs(shape).last()
    assertEquals(listOf(plus, check), glyphs(shape))
    assertEquals(0f, check.alpha, 0.2f)
    assertEquals(-90f, check.rotation, 20f)
    framesAfter(320)
    // Once the 300 ms have passed, the old glyph is gone and the new one rests opaque and upright.
    assertEquals(listOf(check), glyphs(shape))
    assertEquals(1f, check.alpha)
    assertEquals(0f, check.rotation, 0f)

    // No symbol just removes; an unknown id is ignored
    morph.glyph(1.0, map())
    morph.glyph(9.0, map("symbol", "plus"))
    idle()
    assertTrue(glyphs(shape).isEmpty())
  }

  @Test fun pauseAndDestroyClearEveryShape() {
    start(1)
    start(2)
    // A 1 s move that is still running when the host pauses.
    val pending = move(1, "x", 50, "durationMs", 1000)
    // Pausing must remove every shape and settle the pending move false.
    context.onHostPause()
    idle()
    assertTrue(overlays.isEmpty())
    assertEquals(false, pending.value)
    // After a resume, shapes can be started again, and destroying the host removes them too.
    context.onHostResume(activity)
    start(3)
    context.onHostDestroy()
    idle()
    assertTrue(overlays.isEmpty())
  }

  @Test fun liftFlyBlendFadeAndDispose() {
    val source = tagged(42, 30, 45, Color.BLUE)
    // The overlay must take the source view's own box, 30,45 and 60 by 40 px relative to the
    // content view.
    val lifted = lift("id", 1, "sourceTag", 42, "radius", 6)
    assertEquals("lifted", lifted.value)
    val overlay = overlays.single() as ViewGroup
    assertEquals(listOf(source.left, source.top, source.width, source.height), listOf(overlay.left, overlay.top, overlay.width, overlay.height))

    val fly = JsPromise()
    // Flies id 1 to 100,100 at 50 by 50 dp over 100 ms: that is 300,300 and 150 by 150 px.
    flight.flyTouch(1.0, map("x", 100, "y", 100, "width", 50, "height", 50), 100.0, "easeOut", fly)
    idleFor(100)
    assertEquals(true, fly.value)
    val at = hostAt
    assertEquals(listOf(300 - at[0], 300 - at[1], 150, 150), listOf(overlay.left, overlay.top, overlay.width, overlay.height))

    tagged(43, 0, 0, Color.GREEN)
    val blend = JsPromise()
    // Blending with view 43 adds a second child to the overlay, and its alpha reaches 1 once the
    // 50 ms pass.
    flight.blend(1.0, map("tag", 43, "visibleOnly", true, "durationMs", 50), blend)
    idleFor(50)
    assertEquals(true, blend.value)
    assertEquals(2, overlay.childCount)
    assertEquals(1f, overlay.getChildAt(1).alpha)

    val fade = JsPromise()
    // With a null part, the whole overlay fades to 0.
    flight.fade(1.0, null, 50.0, fade)
    idleFor(50)
    assertEquals(true, fade.value)
    assertEquals(0f, overlay.alpha)

    // A dispose with 0 ms removes the overlay after a single frame.
    flight.dispose(1.0, 0.0)
    idle()
    assertNull(overlay.parent)
  }

  @Test fun aLandingLiftEndsLandedOrCancelled() {
    tagged(42, 30, 45, Color.BLUE)
    // With a landing box given, the lift settles only when its 50 ms flight ends, and the answer
    // is landed rather than lifted.
    val landed = lift("id", 1, "sourceTag", 42, "landing", map("x", 0, "y", 0, "width", 20, "height", 20), "durationMs", 50)
    assertTrue(landed.values.isEmpty())
    idleFor(50)
    assertEquals("landed", landed.value)
    // A landing width of 20 dp is 60 px at density 3.
    assertEquals(60, overlays.single().width)

    // A second lift, on id 2, whose 500 ms landing is cut short below.
    val cut = lift("id", 2, "sourceTag", 42, "landing", map("x", 0, "y", 0, "width", 20, "height", 20), "durationMs", 500)
    val fly = JsPromise()
    flight.flyTouch(1.0, map("x", 5, "y", 5, "width", 5, "height", 5), 500.0, null, fly)
    // Disposing id 2 mid-landing settles its lift cancelled. Disposing id 1 mid-flight settles its
    // fly false, and its 100 ms fade keeps the overlay for now.
    flight.dispose(2.0, 0.0)
    flight.dispose(1.0, 100.0)
    idle()
    assertEquals("cancelled", cut.value)
    assertEquals(false, fly.value)
    // A fading dispose leaves the overlay until its fade ends
    assertEquals(1, overlays.size)
    idleFor(100)
    assertTrue(overlays.isEmpty())
  }

  @Test fun heldSnapshotOutlivesItsView() {
    val source = tagged(42, 30, 45, Color.BLUE)
    // Takes a snapshot of view 42 and holds it at the view's 60 by 40 px size.
    flight.holdTouch(42.0)
    idle()
    assertEquals(60, TouchFlights.heldSnapshot!!.width)
    assertEquals(40, TouchFlights.heldSnapshot!!.height)
    // The source leaves the content view before the lift, so the lift can only draw from the held
    // snapshot.
    host.removeView(source)
    // from 10,30 at 20 by 10 dp gives 30,90 at 60 by 30 px, and the overlay takes that box instead
    // of the source's.
    val lifted = lift("id", 1, "sourceTag", 42, "held", true, "from", map("x", 10, "y", 30, "width", 20, "height", 10))
    assertEquals("lifted", lifted.value)
    val at = hostAt
    val overlay = overlays.single()
    assertEquals(listOf(30 - at[0], 90 - at[1], 60, 30), listOf(overlay.left, overlay.top, overlay.width, overlay.height))
    // The held snapshot is used once; a hold of a missing view leaves none
    assertNull(TouchFlights.heldSnapshot)
    flight.holdTouch(999.0)
    idle()
    assertNull(TouchFlights.heldSnapshot)
  }

  @Test fun failuresSettleWithTheDocumentedValues() {
    tagged(42, 30, 45, Color.BLUE)
    // A sourceTag with no matching view settles missing.
    assertEquals("missing", lift("id", 1, "sourceTag", 999).value)
    // A module on a context that was never resumed has no activity, and its lift settles missing
    // as well.
    val orphan = TouchFlightModule(ReactApplicationContext(activity.application))
    val noActivity = JsPromise().also { orphan.liftTouch(map("id", 1, "sourceTag", 42), it) }
    // A landing map holding only x settles false.
    val badLanding = JsPromise().also { flight.flyTouch(1.0, map("x", 1), 10.0, null, it) }
    val unknownFly = JsPromise().also { flight.flyTouch(5.0, map("x", 1, "y", 1, "width", 1, "height", 1), 10.0, null, it) }
    // Unknown ids split: fly and blend settle false, while fade settles true.
    val unknownFade = JsPromise().also { flight.fade(5.0, null, 10.0, it) }
    val unknownBlend = JsPromise().also { flight.blend(5.0, map("tag", 42), it) }
    idle()
    assertEquals("missing", noActivity.value)
    assertEquals(false, badLanding.value)
    assertEquals(false, unknownFly.value)
    assertEquals(true, unknownFade.value)
    assertEquals(false, unknownBlend.value)

    assertEquals("lifted", lift("id", 1, "sourceTag", 42).value)
    // Blending from a tag with no view settles false; a fade of an unknown part name still settles
    // true.
    val noSnapshot = JsPromise().also { flight.blend(1.0, map("tag", 999), it) }
    val unknownPart = JsPromise().also { flight.fade(1.0, "glow", 10.0, it) }
    idle()
    assertEquals(false, noSnapshot.value)
    assertEquals(true, unknownPart.value)
  }

  @Test fun pauseAndDestroyEndEveryFlight() {
    tagged(42, 30, 45, Color.BLUE)
    lift("id", 1, "sourceTag", 42)
    lift("id", 2, "sourceTag", 42)
    // A 1 s fly that is still running at pause settles false, and every overlay goes.
    val fly = JsPromise().also { flight.flyTouch(1.0, map("x", 1, "y", 1, "width", 1, "height", 1), 1000.0, null, it) }
    idle()
    context.onHostPause()
    idle()
    assertTrue(overlays.isEmpty())
    assertEquals(false, fly.value)
    // A lift made after the pause is cleared again when the host is destroyed.
    lift("id", 3, "sourceTag", 42)
    context.onHostDestroy()
    idle()
    assertTrue(overlays.isEmpty())
  }
}
