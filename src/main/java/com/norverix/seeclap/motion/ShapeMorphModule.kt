/*
 * Bridges JavaScript calls to native shape animations. Each shape is keyed by a numeric id. Each
 * React method reads and clamps its ReadableMap options on the calling thread into a value object.
 * It then queues work on MorphScheduler, which hops to the main thread and calls ShapeMorphEngine.
 * start and move answer through a promise wrapped in SettleOncePromise, while glyph and end return
 * nothing. The module listens to host lifecycle events from initialize until invalidate, and
 * pausing, destroying or invalidating clears every shape on the main thread.
 */
package com.norverix.seeclap.motion

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import unnamed.ColorParser
import unnamed.FrameLoop
import unnamed.GlyphLayer
import unnamed.GlyphSpec
import unnamed.GlyphView
import unnamed.MathClamp
import unnamed.MorphCurve
import unnamed.MorphHosts
import unnamed.MorphResources
import unnamed.MorphScheduler
import unnamed.MorphValue
import unnamed.NumberParser
import unnamed.ReadableMapValues
import unnamed.SettleOncePromise
import unnamed.ShapeLabel
import unnamed.ShapeMorphEngine
import unnamed.ShapeMove
import unnamed.ShapeStart
import unnamed.StringChecks

class ShapeMorphModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context), LifecycleEventListener {

    override fun getName(): String = NAME

    /**
     * JavaScript can read this fixed flag to see that the native module is present.
     */
    override fun getConstants(): Map<String, Any> = mapOf("available" to true)

    override fun initialize() {
        super.initialize()
        // Registering here is what lets onHostPause and onHostDestroy run; invalidate removes the
        // listener again.
        context.addLifecycleEventListener(this)
    }

    override fun invalidate() {
        context.removeLifecycleEventListener(this)
        // The engine is otherwise only touched inside runOnMain, so clearing is posted there too.
        MorphScheduler.runOnMain {
            ShapeMorphEngine.clearAll()
        }
        super.invalidate()
    }

    @ReactMethod
    fun start(id: Double, options: ReadableMap, promise: Promise) {
        val settleOnce = SettleOncePromise(promise, false)
        // JavaScript numbers arrive as Double, and toInt truncates, so 3.9 becomes id 3.
        val idInt = id.toInt()

        val labelMap = ReadableMapValues.getMapOrNull(options, "label")
        val label = labelMap?.let {
            val text = ReadableMapValues.getStringOrNull(it, "text")
            val size = ReadableMapValues.getNumber(it, "size")
            // A missing or empty text, or a size that is NaN, infinite or not positive, drops the
            // whole label while the shape itself still starts.
            if (text == null || text.isEmpty() || !size.isFinite() || size <= 0) {
                null
            } else {
                // Weight falls back to 400 when no weight string is given.
                val weight = ReadableMapValues.getStringOrNull(it, "weight")?.let { w -> NumberParser.parseInt(10, w) } ?: 400
                // A missing or unparsable colour becomes -1.
                val color = ColorParser.parse(ReadableMapValues.getStringOrNull(it, "color")) ?: -1
                // iconCheck is true only for the exact string "plus".
                val iconCheck = StringChecks.isEqual(ReadableMapValues.getStringOrNull(it, "icon"), "plus")
                ShapeLabel(
                    text = text,
                    size = size,
                    weight = weight,
                    color = color,
                    iconCheck = iconCheck,
                )
            }
        }

        val alpha = ReadableMapValues.getNumber(options, "alpha")

        // Radius becomes 0.0 unless finite and positive, sourceTag becomes 0 when not finite, and
        // alpha is clamped to 0..1 with NaN giving 1.0, so 1.7 becomes 1.0.
        val startConfig = ShapeStart(
            id = idInt,
            rect = ReadableMapValues.getFrame(options),
            radius = ReadableMapValues.getNumber(options, "radius").let { if (it.isFinite() && it > 0) it else null } ?: 0.0,
            color = ColorParser.parse(ReadableMapValues.getStringOrNull(options, "color")),
            sourceTag = ReadableMapValues.getNumber(options, "sourceTag").takeIf { it.isFinite() }?.toInt() ?: 0,
            contentMode = StringChecks.isEqual(ReadableMapValues.getStringOrNull(options, "contentMode"), "stretch"),
            alpha = if (alpha.isFinite()) MathClamp.clamp(alpha, 0.0, 1.0) else 1.0,
            label = label,
        )

        MorphScheduler.enqueue {
            // A failed host lookup is turned into null instead of failing the start.
            val host = runCatching { MorphHosts.fromActivity(context.currentActivity, null) }.getOrNull()
            MorphScheduler.runOnMain {
                try {
                    settleOnce.resolve(ShapeMorphEngine.start(startConfig, host))
                } catch (e: Throwable) {
                    settleOnce.reject()
                    // After a failed start, any shape under this id is ended at once with no fade.
                    ShapeMorphEngine.end(startConfig.id, 0L)
                }
            }
        }
    }

    @ReactMethod
    fun move(id: Double, options: ReadableMap, promise: Promise) {
        val settleOnce = SettleOncePromise(promise, false)

        // Geometry, colour and alpha values go to the engine unchecked, so they may be NaN.
        // Duration and delay become 0 unless finite and positive, then are capped at 5000 and
        // truncated, so 7200.5 gives 5000 and 250.9 gives 250.
        val move = ShapeMove(
            x = ReadableMapValues.getNumber(options, "x"),
            y = ReadableMapValues.getNumber(options, "y"),
            width = ReadableMapValues.getNumber(options, "width"),
            height = ReadableMapValues.getNumber(options, "height"),
            radius = ReadableMapValues.getNumber(options, "radius"),
            color = ColorParser.parse(ReadableMapValues.getStringOrNull(options, "color")),
            contentAlpha = ReadableMapValues.getNumber(options, "contentAlpha"),
            alpha = ReadableMapValues.getNumber(options, "alpha"),
            durationMs = ReadableMapValues.getNumber(options, "durationMs").let { if (it.isFinite() && it > 0) Math.min(it, 5000.0).toLong() else 0L },
            delayMs = ReadableMapValues.getNumber(options, "delayMs").let { if (it.isFinite() && it > 0) Math.min(it, 5000.0).toLong() else 0L },
            curve = ReadableMapValues.getStringOrNull(options, "curve"),
        )
        val idInt = id.toInt()
        MorphScheduler.enqueue {
            MorphScheduler.runOnMain {
                try {
                    // The promise settles from the engine's completion callback with its finished
                    // flag, not when the call returns.
                    ShapeMorphEngine.move(idInt, move) { finished -> settleOnce.resolve(finished) }
                } catch (e: Throwable) {
                    settleOnce.reject()
                }
            }
        }
    }

    @ReactMethod
    fun glyph(id: Double, options: ReadableMap) {
        val rotateFrom = ReadableMapValues.getNumber(options, "rotateFrom")
        // Only "checkmark" and "plus" are kept as symbols; any other value leaves symbol null, so
        // the call only retires the current glyphs. Size defaults to 22.0 unless finite and
        // positive.
        val glyphSpec = GlyphSpec(
            symbol = ReadableMapValues.getStringOrNull(options, "symbol")?.takeIf { it == "checkmark" || it == "plus" },
            size = ReadableMapValues.getNumber(options, "size").takeIf { it.isFinite() && it > 0.0 } ?: 22.0,
            color = ColorParser.parse(ReadableMapValues.getStringOrNull(options, "color")) ?: -1,
            rotateFrom = if (rotateFrom.isFinite()) rotateFrom else 0.0,
            durationMs = ReadableMapValues.getNumber(options, "durationMs").let { if (it.isFinite() && it > 0) Math.min(it, 5000.0).toLong() else 0L },
        )
        val idInt = id.toInt()
        MorphScheduler.enqueue {
            MorphScheduler.runOnMain {
                // An unknown id does nothing, because this method has no promise to reject.
                val shape = ShapeMorphEngine.shapes.get(idInt)
                if (shape != null) {
                    val container = shape.container
                    val layers = shape.glyphLayers
                    // The engine captures the shape before its layer list changes and commits it
                    // at the end with the same now timestamp.
                    ShapeMorphEngine.captureState(shape)
                    val now = System.nanoTime()
                    // Milliseconds become nanoseconds to match System.nanoTime, so 300 ms gives
                    // 300,000,000.
                    val duration = glyphSpec.durationMs * 1000000L
                    val clock = ShapeMorphEngine.frameClock
                    // Long.MIN_VALUE when the frame clock is not ready yet
                    val startTime = if (clock != null && clock.ready) now else Long.MIN_VALUE

                    // Glyphs shown so far are faded out, or removed at once without a duration
                    val outgoing = ArrayList<GlyphLayer>()
                    for (layer in layers) {
                        if (layer.isCurrent) {
                            outgoing.add(layer)
                        }
                    }
                    // Current layers are removed first and re-added with the current flag false,
                    // so a later glyph call does not pick them up again.
                    layers.removeAll(outgoing)
                    for (layer in outgoing) {
                        if (duration <= 0L) {
                            container.removeView(layer.view)
                            continue
                        }
                        // Each outgoing layer gets its own one-value progress that runs from 0 to
                        // 1 on the GLYPH_FADE curve, keeping its old view and size.
                        val progress = MorphValue(1)
                        progress.snapTo(doubleArrayOf(0.0))
                        val animation = progress.animateTo(startTime, duration, 0L, MorphCurve.GLYPH_FADE, doubleArrayOf(1.0))
                        layers.add(GlyphLayer(layer.view, layer.size, glyphSpec.rotateFrom, false, progress, animation))
                    }

                    val symbol = glyphSpec.symbol
                    if (symbol != null) {
                        val view = GlyphView(glyphSpec.color, container.context, symbol)
                        container.addView(view)
                        val progress = MorphValue(1)
                        // With a duration the new glyph's progress animates from 0 to 1; without
                        // one it snaps straight to 1 and has no animation.
                        val animation = if (duration > 0L) {
                            progress.snapTo(doubleArrayOf(0.0))
                            progress.animateTo(startTime, duration, 0L, MorphCurve.GLYPH_FADE, doubleArrayOf(1.0))
                        } else {
                            progress.snapTo(doubleArrayOf(1.0))
                            null
                        }
                        // Glyph size is multiplied by the shape's metrics scale, so 22 at scale
                        // 2.0 gives 44.
                        val size = glyphSpec.size * shape.metrics.scale
                        // The new glyph starts at rotateFrom only when animated; otherwise it sits
                        // at 0.
                        val rotation = if (duration > 0L) glyphSpec.rotateFrom else 0.0
                        layers.add(GlyphLayer(view, size, rotation, true, progress, animation))
                    }
                    ShapeMorphEngine.commit(shape, now)
                    // Posting the engine's frame callback drives the new animations forward.
                    FrameLoop.post(ShapeMorphEngine.frameCallback)
                }
            }
        }
    }

    @ReactMethod
    fun end(id: Double, fadeMs: Double) {
        val idInt = id.toInt()
        // Fade is 0 unless finite and positive, and is capped at 5000 ms, so 9000 gives 5000 and
        // -1 gives 0.
        val fade = if (fadeMs.isFinite() && fadeMs > 0.0) {
            (if (fadeMs > 5000.0) 5000.0 else fadeMs).toLong()
        } else {
            0L
        }
        MorphScheduler.enqueue {
            MorphScheduler.runOnMain {
                ShapeMorphEngine.end(idInt, fade)
            }
        }
    }

    override fun onHostPause() {
        // Pausing the host discards every shape rather than keeping it for resume.
        MorphScheduler.runOnMain {
            ShapeMorphEngine.clearAll()
        }
    }

    /**
     * Nothing is rebuilt on resume; shapes cleared on pause are gone.
     */
    override fun onHostResume() {
    }

    override fun onHostDestroy() {
        MorphScheduler.runOnMain {
            ShapeMorphEngine.clearAll()
            // Shared resources are released only after all shapes are cleared, in the same
            // main-thread task.
            MorphResources.release()
        }
    }

    companion object {
        /**
         * JavaScript looks the module up by this name through getName.
         */
        const val NAME = "SeeClapShapeMorph"
    }
}
