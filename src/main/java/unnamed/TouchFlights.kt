package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/** Rects in dp (window coordinates), duration in ms. */
class LiftRequest(
    val id: Int,
    val sourceTag: Int,
    val held: Boolean,
    val radius: Double,
    val landing: RectF?,
    val from: RectF?,
    val duration: Long,
    val curve: String?,
)

/** What a lift puts on screen: the image, where it starts (window px), and the host's density. */
class LiftPlan(val host: ViewGroup, val bitmap: Bitmap, val rect: RectF, val density: Float)

object ViewCapture {
    /** React Native view ids are their tags. */
    fun findView(activity: Activity?, tag: Int): View? =
        if (activity == null || tag <= 0) null else activity.window?.decorView?.findViewById(tag)

    /** Draws the view into a bitmap with its window rect; visibleOnly keeps just the part on screen. */
    fun capture(view: View, visibleOnly: Boolean): Pair<Bitmap, Rect>? {
        if (view.width <= 0 || view.height <= 0 || !view.isAttachedToWindow) return null
        val at = IntArray(2)
        view.getLocationInWindow(at)
        val full = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
        val area = Rect(full)
        if (visibleOnly && (!view.isShown || !view.getGlobalVisibleRect(area))) return null
        return try {
            val bitmap = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.translate((full.left - area.left).toFloat(), (full.top - area.top).toFloat())
            view.draw(canvas)
            bitmap to area
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}

class FlightOp(val animator: ValueAnimator, val done: (Boolean) -> Unit)

/** An overlay lifted from a view: a rounded box with the snapshot and, once blended, a second image. */
class Flight(val view: FrameLayout, val snapshot: ImageView, val offsetX: Int, val offsetY: Int, val density: Float) {
    var blend: ImageView? = null
    val ops = HashMap<String, FlightOp>() // running animations by what they drive
}

/** Touch flights over the activity; everything but prepareLift on the main thread. */
object TouchFlights {
    @Volatile var heldSnapshot: Bitmap? = null
    @Volatile var heldAtMs = 0L

    // A held snapshot older than this shows a view that may have changed since the touch
    private const val HELD_MAX_AGE_MS = 2000L
    private val flights = HashMap<Int, Flight>()
    private val leaving = ArrayList<View>()

    fun prepareLift(activity: Activity?, request: LiftRequest): LiftPlan? {
        val host = MorphHosts.fromActivity(activity, null) ?: return null
        val density = host.resources.displayMetrics.density
        val from = request.from?.let { px(it, density) }
        val source = ViewCapture.findView(activity, request.sourceTag)
        val held = heldSnapshot
        if (request.held && held != null && SystemClock.uptimeMillis() - heldAtMs <= HELD_MAX_AGE_MS) {
            heldSnapshot = null
            val visible = Rect()
            val rect = from ?: if (source != null && source.getGlobalVisibleRect(visible)) RectF(visible) else return null
            return LiftPlan(host, held, rect, density)
        }
        val (bitmap, visible) = source?.let { ViewCapture.capture(it, true) } ?: return null
        return LiftPlan(host, bitmap, from ?: RectF(visible), density)
    }

    /** Shows the image at its start ("lifted"), or flies it to the landing ("landed" / "cancelled"). */
    fun lift(request: LiftRequest, plan: LiftPlan, onDone: (String) -> Unit) {
        dispose(request.id, 0L)
        val host = plan.host
        val fill = GradientDrawable()
        fill.cornerRadius = (request.radius * plan.density).toFloat()
        val view = MorphHosts.roundBox(host.context, fill)
        val snapshot = ImageView(host.context)
        snapshot.setImageBitmap(plan.bitmap)
        snapshot.scaleType = ImageView.ScaleType.FIT_XY
        view.addView(snapshot, FrameLayout.LayoutParams(-1, -1))
        host.addView(view)
        val offset = MorphHosts.offset(host)
        flights[request.id] = Flight(view, snapshot, offset[0], offset[1], plan.density)
        val r = plan.rect
        MorphHosts.place(view, (r.left - offset[0]).toDouble(), (r.top - offset[1]).toDouble(), r.width().toDouble(), r.height().toDouble())
        val landing = request.landing ?: return onDone("lifted")
        fly(request.id, landing, request.duration, request.curve) { onDone(if (it) "landed" else "cancelled") }
    }

    fun fly(id: Int, to: RectF, duration: Long, curve: String?, onDone: (Boolean) -> Unit) {
        val flight = flights[id] ?: return onDone(false)
        val v = flight.view
        val from = doubleArrayOf(v.left.toDouble(), v.top.toDouble(), v.width.toDouble(), v.height.toDouble())
        val r = px(to, flight.density)
        val target = doubleArrayOf((r.left - flight.offsetX).toDouble(), (r.top - flight.offsetY).toDouble(), r.width().toDouble(), r.height().toDouble())
        run(flight, "move", duration, MorphCurve.forName(curve), { p ->
            val b = DoubleArray(4) { from[it] + (target[it] - from[it]) * p }
            MorphHosts.place(v, b[0], b[1], b[2], b[3])
        }, onDone)
    }

    /** Part "" is the whole overlay, else "snapshot" or "blend"; an unknown flight or part is done. */
    fun fade(id: Int, part: String, duration: Long, onDone: (Boolean) -> Unit) {
        val flight = flights[id] ?: return onDone(true)
        val view: View = when (part) {
            "" -> flight.view
            "snapshot" -> flight.snapshot
            "blend" -> flight.blend
            else -> null
        } ?: return onDone(true)
        val from = view.alpha
        run(flight, "fade:$part", duration, MorphCurve.EASE_OUT, { p -> view.alpha = from * (1 - p) }, onDone)
    }

    /** Fades the other view's image in over the snapshot. */
    fun blend(id: Int, bitmap: Bitmap?, duration: Long, onDone: (Boolean) -> Unit) {
        val flight = flights[id]
        if (bitmap == null || flight == null) return onDone(false)
        flight.blend?.let { flight.view.removeView(it) }
        val image = ImageView(flight.view.context)
        image.setImageBitmap(bitmap)
        image.scaleType = ImageView.ScaleType.FIT_XY
        image.alpha = 0f
        flight.view.addView(image, FrameLayout.LayoutParams(-1, -1))
        flight.blend = image
        run(flight, "blend", duration, MorphCurve.EASE_IN_OUT, { p -> image.alpha = p }, onDone)
    }

    /** Ends the flight: what it was doing settles as not finished, then it fades out or goes. */
    fun dispose(id: Int, fadeMs: Long) {
        val flight = flights.remove(id) ?: return
        val ops = flight.ops.values.toList()
        flight.ops.clear()
        for (op in ops) {
            op.animator.cancel()
            op.done(false)
        }
        val view = flight.view
        if (fadeMs <= 0L) return remove(view)
        leaving.add(view)
        view.animate().alpha(0f).setDuration(fadeMs).withEndAction {
            leaving.remove(view)
            remove(view)
        }
    }

    fun cancelAll() {
        for (id in flights.keys.toList()) dispose(id, 0L)
        leaving.forEach(::remove)
        leaving.clear()
        heldSnapshot = null
    }

    /** Runs one animation under key; one already running there settles false. Without a duration it ends at once. */
    private fun run(flight: Flight, key: String, duration: Long, curve: MorphCurve, step: (Float) -> Unit, onDone: (Boolean) -> Unit) {
        flight.ops.remove(key)?.let {
            it.animator.cancel()
            it.done(false)
        }
        if (duration <= 0L) {
            step(1f)
            return onDone(true)
        }
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = duration
        animator.interpolator = curve
        animator.addUpdateListener { step(it.animatedValue as Float) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // A cancelled run was taken out of ops first, so only a finished one lands here
                if (flight.ops[key]?.animator === animation) {
                    flight.ops.remove(key)
                    onDone(true)
                }
            }
        })
        flight.ops[key] = FlightOp(animator, onDone)
        animator.start()
    }

    private fun px(r: RectF, density: Float) = RectF(r.left * density, r.top * density, r.right * density, r.bottom * density)

    private fun remove(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
