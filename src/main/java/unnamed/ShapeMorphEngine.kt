/*
 * Draws rounded overlay shapes over a host view and animates their frame, radius, colour and
 * alphas from dp values in window coordinates. start builds a clipping container with an optional
 * snapshot and label and snaps each MorphValue; move and end start timed animations and post
 * frameCallback. Each frame samples and applies every shape, settles finished moves, detaches
 * faded shapes and reposts itself while anything runs. All of it expects the main thread.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Choreographer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

object MorphHosts {
    /** The given host, else the activity's content view; null once the activity is going away. */
    fun fromActivity(activity: Activity?, host: ViewGroup?): ViewGroup? {
        if (host != null) return host
        // Without a host, a missing, finishing or destroyed activity yields null.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return null
        return activity.findViewById(android.R.id.content)
    }

    /** Where the host sits in the window; JS rects are window coordinates. */
    fun offset(host: View): IntArray = IntArray(2).also { host.getLocationInWindow(it) }

    /** Sizes and places a FrameLayout child now (frames run between layouts) and for later layouts. */
    fun place(view: View, left: Double, top: Double, width: Double, height: Double) {
        // Math.round on a Double gives a Long, hence toInt; left 10.5 becomes 11.
        val l = Math.round(left).toInt()
        val t = Math.round(top).toInt()
        val w = Math.round(width).toInt().coerceAtLeast(0)
        val h = Math.round(height).toInt().coerceAtLeast(0)
        // Existing FrameLayout params are reused; params of any other type are replaced.
        val lp = view.layoutParams as? FrameLayout.LayoutParams ?: FrameLayout.LayoutParams(w, h)
        lp.width = w
        lp.height = h
        lp.leftMargin = l
        lp.topMargin = t
        lp.gravity = Gravity.TOP or Gravity.START
        view.layoutParams = lp
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(l, t, l + w, t + h)
    }

    /** A box filled by [fill] that clips its children to the fill's rounded outline. */
    fun roundBox(context: Context, fill: GradientDrawable): FrameLayout =
        FrameLayout(context).apply {
            background = fill
            // The GradientDrawable supplies the outline, so the snapshot and glyphs are clipped to
            // its current cornerRadius.
            clipToOutline = true
        }
}

object MorphResources {
    private val typefaces = HashMap<Int, Typeface>()

    /**
     * Each distinct weight builds its Typeface once, until release clears the cache.
     */
    fun typeface(weight: Int): Typeface = typefaces.getOrPut(weight) {
        // Before API 28 only two weights exist: 600 and above is BOLD, so 500 is NORMAL.
        if (Build.VERSION.SDK_INT >= 28) Typeface.create(Typeface.DEFAULT, weight, false)
        else Typeface.create(Typeface.DEFAULT, if (weight >= 600) Typeface.BOLD else Typeface.NORMAL)
    }

    fun release() = typefaces.clear()
}

/** scale = display density; offset = the host's place in the window, in px. */
class MorphMetrics(val scale: Double, val offsetX: Int, val offsetY: Int)

/** ready while the frame loop delivers frames, so new animations can start from now. */
class MorphFrameClock {
    var ready = false
}

class MorphShape(val container: FrameLayout, val content: FrameLayout, val fill: GradientDrawable, val metrics: MorphMetrics) {
    val frame = MorphValue(4) // left, top, width, height in host px
    val radius = MorphValue(1)
    val color = MorphValue(4) // a, r, g, b
    val alpha = MorphValue(1)
    val contentAlpha = MorphValue(1)
    val values = listOf(frame, radius, color, alpha, contentAlpha)
    val glyphLayers: MutableList<GlyphLayer> = ArrayList()
    var onDone: ((Boolean) -> Unit)? = null
    /**
     * A frame settles onDone with true once each of these reports finished.
     */
    var moveAnimations: List<MorphAnimation> = emptyList()

    fun settle(finished: Boolean) {
        // onDone is cleared before it runs, so it fires once and a new onDone set inside it by a
        // fresh move survives.
        val done = onDone ?: return
        onDone = null
        done(finished)
    }
}

/** Overlay shapes over the activity; main thread only. */
object ShapeMorphEngine {
    /**
     * Live shapes by caller id; ended shapes fade from ending, so their id is reusable at once.
     */
    val shapes = HashMap<Int, MorphShape>()
    private val ending = ArrayList<MorphShape>()
    var frameClock: MorphFrameClock? = null
        private set

    // System.nanoTime(), not the frame time: glyph and move start times are stamped with it
    val frameCallback = Choreographer.FrameCallback { onFrame(System.nanoTime()) }

    private fun onFrame(t: Long) {
        val clock = frameClock ?: MorphFrameClock().also { frameClock = it }
        clock.ready = true
        var running = false
        // Copies are iterated, so callbacks fired by settle may call start, move or end.
        for (shape in shapes.values.toList() + ending) {
            if (sample(shape, t, true)) running = true
            apply(shape)
            shape.glyphLayers.removeAll { layer ->
                (!layer.isCurrent && layer.animation?.finished != false).also { if (it) shape.container.removeView(layer.view) }
            }
            // An empty list counts as all finished; settle does nothing when no onDone is pending.
            if (shape.moveAnimations.all { it.finished }) shape.settle(true)
        }
        // A fading shape leaves the hierarchy once its alpha holds no animation.
        ending.removeAll { shape -> (shape.alpha.animation == null).also { if (it) detach(shape) } }
        // The frame that samples everything at rest has already applied the end values, so
        // stopping here loses nothing.
        if (running) FrameLoop.post(frameCallback) else clock.ready = false
    }

    fun start(start: ShapeStart, host: ViewGroup?): Boolean {
        if (host == null) return false
        // A reused id replaces the old shape at once, without a fade, and its pending move gets
        // false.
        end(start.id, 0L)
        val context = host.context
        val scale = context.resources.displayMetrics.density.toDouble()
        val offset = MorphHosts.offset(host)
        val fill = GradientDrawable()
        val container = MorphHosts.roundBox(context, fill)
        val content = FrameLayout(context)
        container.addView(content)
        // A sourceTag of 0 or less means no snapshot; the lookup starts at the host's root, so the
        // source need not sit inside the host.
        val source = if (start.sourceTag > 0) host.rootView.findViewById<View>(start.sourceTag) else null
        source?.let { ViewCapture.capture(it, false) }?.let { (bitmap, _) ->
            val image = ImageView(context)
            image.setImageBitmap(bitmap)
            image.scaleType = if (start.contentMode) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.CENTER_CROP
            content.addView(image, FrameLayout.LayoutParams(-1, -1))
        }
        start.label?.let { content.addView(labelView(context, it, scale), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER)) }
        host.addView(container)

        val shape = MorphShape(container, content, fill, MorphMetrics(scale, offset[0], offset[1]))
        val r = start.rect
        // Window dp to host px: left 20 dp at density 3 with the host at window x 15 gives 60 - 15
        // = 45.
        shape.frame.snapTo(doubleArrayOf(r.left * scale - offset[0], r.top * scale - offset[1], r.width() * scale, r.height() * scale))
        shape.radius.snapTo(doubleArrayOf(start.radius * scale))
        shape.color.snapTo(argb(start.color ?: Color.TRANSPARENT))
        shape.alpha.snapTo(doubleArrayOf(start.alpha))
        shape.contentAlpha.snapTo(doubleArrayOf(1.0))
        shapes[start.id] = shape
        apply(shape)
        return true
    }

    /** Animates what is given from what is on screen; onDone(true) once there, false if cut short. */
    fun move(id: Int, move: ShapeMove, onDone: (Boolean) -> Unit) {
        // An unknown or ended id gets false at once.
        val shape = shapes[id] ?: return onDone(false)
        // Sampling first holds in-flight values where they are on screen before the previous
        // move's onDone gets false.
        captureState(shape)
        shape.settle(false)
        val s = shape.metrics.scale
        val now = System.nanoTime()
        val duration = move.durationMs * 1_000_000L
        val delay = move.delayMs * 1_000_000L
        val curve = MorphCurve.forName(move.curve)
        val started = ArrayList<MorphAnimation>()
        fun to(value: MorphValue, target: DoubleArray) {
            // Zero duration and zero delay snap the value; otherwise the animation is collected to
            // decide completion.
            if (duration == 0L && delay == 0L) value.snapTo(target) else started.add(value.animateTo(now, duration, delay, curve, target))
        }
        fun pick(v: Double, scaled: Double, old: Double) = if (v.isFinite()) scaled else old

        val f = shape.frame.current
        // x 100 dp at scale 2 with offsetX 40 becomes 160 px, while unset y, width and height keep
        // f.
        if (listOf(move.x, move.y, move.width, move.height).any { it.isFinite() }) {
            to(shape.frame, doubleArrayOf(
                pick(move.x, move.x * s - shape.metrics.offsetX, f[0]),
                pick(move.y, move.y * s - shape.metrics.offsetY, f[1]),
                pick(move.width, maxOf(0.0, move.width) * s, f[2]),
                pick(move.height, maxOf(0.0, move.height) * s, f[3]),
            ))
        }
        if (move.radius.isFinite()) to(shape.radius, doubleArrayOf(maxOf(0.0, move.radius) * s))
        move.color?.let { to(shape.color, argb(it)) }
        if (move.contentAlpha.isFinite()) to(shape.contentAlpha, doubleArrayOf(MathClamp.clamp(move.contentAlpha, 0.0, 1.0)))
        if (move.alpha.isFinite()) to(shape.alpha, doubleArrayOf(MathClamp.clamp(move.alpha, 0.0, 1.0)))
        // If every given value snapped, or none was given, onDone gets true now and no frame is
        // posted.
        if (started.isEmpty()) {
            apply(shape)
            onDone(true)
            return
        }
        // Settled with true by a frame, or with false by a later move, end or clearAll.
        shape.onDone = onDone
        shape.moveAnimations = started
        FrameLoop.post(frameCallback)
    }

    /** The id is free at once; the shape fades out, or goes at once without a fade. */
    fun end(id: Int, fadeMs: Long) {
        val shape = shapes.remove(id) ?: return
        shape.settle(false)
        if (fadeMs <= 0L) return detach(shape)
        // Sampled first so the fade starts from the alpha now on screen.
        captureState(shape)
        // Only alpha gets a new target; the shape's other running animations continue during the
        // fade.
        shape.alpha.animateTo(System.nanoTime(), fadeMs * 1_000_000L, 0L, MorphCurve.EASE_OUT, doubleArrayOf(0.0))
        ending.add(shape)
        FrameLoop.post(frameCallback)
    }

    fun clearAll() {
        // Both collections are copied and emptied before callbacks run, so a callback moving or
        // ending an old id finds nothing.
        val all = shapes.values + ending
        shapes.clear()
        ending.clear()
        for (shape in all) {
            shape.settle(false)
            detach(shape)
        }
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        frameClock?.ready = false
    }

    /** Brings current values to now without binding unstarted animations. */
    fun captureState(shape: MorphShape) {
        sample(shape, System.nanoTime(), false)
    }

    /** Shows the values at now before the next frame, so a new glyph does not flash. */
    fun commit(shape: MorphShape, now: Long) {
        sample(shape, now, false)
        apply(shape)
    }

    private fun sample(shape: MorphShape, t: Long, bind: Boolean): Boolean {
        var running = false
        for (value in shape.values) if (value.sample(t, bind)) running = true
        for (layer in shape.glyphLayers) if (layer.progress.sample(t, bind)) running = true
        return running
    }

    private fun apply(shape: MorphShape) {
        val f = shape.frame.current
        MorphHosts.place(shape.container, f[0], f[1], f[2], f[3])
        MorphHosts.place(shape.content, 0.0, 0.0, f[2], f[3])
        val c = shape.color.current
        shape.fill.cornerRadius = shape.radius.current[0].toFloat()
        // color holds a, r, g, b as doubles; each is rounded back to an int channel.
        shape.fill.setColor(Color.argb(Math.round(c[0]).toInt(), Math.round(c[1]).toInt(), Math.round(c[2]).toInt(), Math.round(c[3]).toInt()))
        shape.container.alpha = shape.alpha.current[0].toFloat()
        // alpha fades the whole shape; contentAlpha fades only the snapshot and label, leaving the
        // fill and glyphs.
        shape.content.alpha = shape.contentAlpha.current[0].toFloat()
        for (layer in shape.glyphLayers) {
            val p = layer.progress.current[0]
            // Glyphs are centred: frame width 300 and size 60 give left (300 - 60) / 2 = 120.
            MorphHosts.place(layer.view, (f[2] - layer.size) / 2, (f[3] - layer.size) / 2, layer.size, layer.size)
            // At p 0.25 the current glyph shows at 0.25 and an outgoing one at 0.75.
            layer.view.alpha = (if (layer.isCurrent) p else 1 - p).toFloat()
            // An outgoing glyph keeps turning the same way as the incoming one
            layer.view.rotation = (if (layer.isCurrent) layer.rotation * (1 - p) else -layer.rotation * p).toFloat()
        }
    }

    private fun detach(shape: MorphShape) {
        (shape.container.parent as? ViewGroup)?.removeView(shape.container)
    }

    /**
     * 0x80FF0000 gives [128, 255, 0, 0], the channel order apply reads back.
     */
    private fun argb(color: Int) =
        doubleArrayOf(Color.alpha(color).toDouble(), Color.red(color).toDouble(), Color.green(color).toDouble(), Color.blue(color).toDouble())

    private fun labelView(context: Context, label: ShapeLabel, scale: Double): View {
        // 12 dp at scale 3 gives 36 px, which also sizes the plus glyph.
        val px = (label.size * scale).toFloat()
        val text = TextView(context)
        text.text = label.text
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        text.setTextColor(label.color)
        // 1..1000 is the range the weighted Typeface.create accepts.
        text.typeface = MorphResources.typeface(MathClamp.clamp(label.weight, 1, 1000))
        text.maxLines = 1
        if (!label.iconCheck) return text
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        // A 36 px glyph gets a 12 px gap, a third of px, before the text.
        row.addView(GlyphView(label.color, context, "plus"), LinearLayout.LayoutParams(px.toInt(), px.toInt()).apply { marginEnd = (px / 3).toInt() })
        row.addView(text)
        return row
    }
}
