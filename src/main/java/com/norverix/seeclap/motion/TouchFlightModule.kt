/*
 * Exposes touch "flight" operations to JavaScript as a React Native module, turning bridge
 * arguments into truncated ids, clamped durations and parsed landings before any work is
 * scheduled. Each call hands its work to FlightDispatch.enqueue, and the step that acts on
 * TouchFlights is passed on through FlightDispatch.post, so within a call any view capture or lift
 * preparation happens before the flight step. Promise-based calls wrap their promise in
 * PromiseOnce with a per-method default that failure paths resolve with. holdTouch writes a
 * snapshot and its capture time into shared TouchFlights fields, and host pause, host destroy or
 * module invalidation cancel all flights.
 */
package com.norverix.seeclap.motion

import android.os.SystemClock
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import unnamed.FlightDispatch
import unnamed.FlightQueue
import unnamed.LandingParser
import unnamed.LiftRequest
import unnamed.PromiseOnce
import unnamed.ReadableMaps
import unnamed.TouchFlights
import unnamed.ViewCapture

class TouchFlightModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context), LifecycleEventListener {
    override fun getName(): String = NAME

    /**
     * JavaScript reads these flags from the module's constants, and every one of them is hardcoded
     * to true.
     */
    override fun getConstants(): Map<String, Any> = mapOf("available" to true, "touch" to true, "hold" to true, "blend" to true)

    override fun initialize() {
        super.initialize()
        // Recebe pause/destroy da activity para encerrar os voos
        context.addLifecycleEventListener(this)
    }

    override fun invalidate() {
        context.removeLifecycleEventListener(this)
        // Ends the flights when the module is invalidated
        FlightDispatch.post { TouchFlights.cancelAll() }
        super.invalidate()
    }

    /** Captura a view com esse sourceTag e guarda o snapshot e o instante da captura */
    @ReactMethod
    fun holdTouch(sourceTag: Double) {
        // The tag arrives as a JavaScript number, and toInt drops any fraction.
        val tag = sourceTag.toInt()
        FlightDispatch.enqueue {
            val activity = context.currentActivity
            // The field is cleared first, so a failed lookup or capture leaves no stale snapshot
            // from an earlier hold.
            TouchFlights.heldSnapshot = null
            val view = ViewCapture.findView(activity, tag)
            if (view != null) {
                val captured = ViewCapture.capture(view, true)
                if (captured != null) {
                    TouchFlights.heldSnapshot = captured.first
                    // heldAtMs is taken from uptimeMillis, which does not count deep sleep, and it
                    // is only updated when a snapshot was actually captured.
                    TouchFlights.heldAtMs = SystemClock.uptimeMillis()
                }
            }
        }
    }

    /** O host foi ao fundo: encerra todos os voos */
    override fun onHostPause() {
        // FlightQueue is left in place here, because only onHostDestroy releases it.
        FlightDispatch.post { TouchFlights.cancelAll() }
    }

    override fun onHostResume() {}

    /** Encerra os voos e libera a fila */
    override fun onHostDestroy() {
        FlightDispatch.post {
            // Flights are cancelled before the queue is released, and both steps run inside one
            // posted block.
            TouchFlights.cancelAll()
            FlightQueue.release()
        }
    }

    // Invalid durations become 0 and valid ones are capped at 5000 ms
    @ReactMethod
    fun flyTouch(
        flightId: Double,
        landing: ReadableMap,
        durationMs: Double,
        curve: String?,
        promise: Promise
    ) {
        // The default false is the value that the failure paths below resolve with.
        val settleOnce = PromiseOnce(promise, false)
        val id = flightId.toInt()
        val toScreen = LandingParser.parse(landing)
        // For example, 7200.5 becomes 5000, 250.9 becomes 250 because toLong truncates, and NaN or
        // -3 becomes 0.
        val duration = if (durationMs.isFinite() && durationMs > 0) durationMs.coerceAtMost(5000.0).toLong() else 0L

        FlightDispatch.enqueue {
            FlightDispatch.post {
                try {
                    // If LandingParser cannot parse the landing map, the promise resolves false
                    // and no flight is started.
                    if (toScreen == null) {
                        settleOnce.resolveDefault()
                    } else {
                        TouchFlights.fly(id, toScreen, duration, curve) { settleOnce.resolve(it) }
                    }
                } catch (e: Throwable) {
                    settleOnce.resolveDefault()
                }
            }
        }
    }

    @ReactMethod
    fun liftTouch(options: ReadableMap, promise: Promise) {
        // If the flight cannot be prepared, the promise resolves with "missing"
        val settleOnce = PromiseOnce(promise, "missing")
        // A non-finite id or sourceTag falls back to 0.
        val id = ReadableMaps.optNumber(options, "id").takeIf { it.isFinite() }?.toInt() ?: 0
        val sourceTag = ReadableMaps.optNumber(options, "sourceTag").takeIf { it.isFinite() }?.toInt() ?: 0

        // held is true only for a present, non-null boolean true, so a string "true" or the number
        // 1 gives false.
        val held = options.hasKey("held") && !options.isNull("held") &&
                options.getType("held") == ReadableType.Boolean && options.getBoolean("held")

        // A radius that is non-positive or non-finite becomes 0.0.
        val radius = ReadableMaps.optNumber(options, "radius").takeIf { it.isFinite() && it > 0 } ?: 0.0
        val landing = LandingParser.parse(ReadableMaps.optMap(options, "landing"))
        val from = LandingParser.parse(ReadableMaps.optMap(options, "from"))
        // This uses the same clamp as the other durations, so 12000 gives 5000 and 0 gives 0.
        val duration = ReadableMaps.optNumber(options, "durationMs").takeIf { it.isFinite() && it > 0 }?.coerceAtMost(5000.0)?.toLong() ?: 0L
        val curve = if (options.hasKey("curve") && !options.isNull("curve")) options.getString("curve") else null

        val query = LiftRequest(id, sourceTag, held, radius, landing, from, duration, curve)

        FlightDispatch.enqueue {
            // prepareLift receives whichever activity is current when the enqueued block runs, and
            // an exception is treated like a null plan.
            val plan = runCatching {
                TouchFlights.prepareLift(context.currentActivity, query)
            }.getOrNull()
            // Without a plan, the promise resolves "missing" and nothing is posted.
            if (plan == null) {
                settleOnce.resolveDefault()
            } else {
                FlightDispatch.post {
                    try {
                        TouchFlights.lift(query, plan) { settleOnce.resolve(it) }
                    } catch (e: Throwable) {
                        // After a failed lift, the flight under query.id is disposed with no fade.
                        settleOnce.resolveDefault()
                        TouchFlights.dispose(query.id, 0L)
                    }
                }
            }
        }
    }

    @ReactMethod
    fun fade(flightId: Double, part: String?, durationMs: Double, promise: Promise) {
        // The default is true here, so the failure path below resolves true.
        val settleOnce = PromiseOnce(promise, true)
        val id = flightId.toInt()
        val duration = if (durationMs.isFinite() && durationMs > 0) durationMs.coerceAtMost(5000.0).toLong() else 0L

        FlightDispatch.enqueue {
            FlightDispatch.post {
                try {
                    // A null part is passed on as an empty string.
                    TouchFlights.fade(id, part ?: "", duration) { settleOnce.resolve(it) }
                } catch (e: Throwable) {
                    settleOnce.resolveDefault()
                    TouchFlights.dispose(id, 0L)
                }
            }
        }
    }

    @ReactMethod
    fun blend(flightId: Double, options: ReadableMap, promise: Promise) {
        val settleOnce = PromiseOnce(promise, false)
        val id = flightId.toInt()
        // Here the keys are read directly with getDouble and getBoolean, and when a key is absent
        // or null, tag defaults to 0 and visibleOnly to false.
        val tag = if (options.hasKey("tag") && !options.isNull("tag")) options.getDouble("tag").toInt() else 0
        val visibleOnly = options.hasKey("visibleOnly") && !options.isNull("visibleOnly") && options.getBoolean("visibleOnly")
        val fadeRaw = if (options.hasKey("durationMs") && !options.isNull("durationMs")) options.getDouble("durationMs") else 0.0
        val fade = if (fadeRaw.isFinite() && fadeRaw > 0) fadeRaw.coerceAtMost(5000.0).toLong() else 0L

        FlightDispatch.enqueue {
            // A capture error yields a null handle, and blend is still posted with that null
            // handle rather than the promise being resolved early.
            val viewHandle = runCatching {
                ViewCapture.findView(context.currentActivity, tag)?.let { ViewCapture.capture(it, visibleOnly)?.first }
            }.getOrNull()
            FlightDispatch.post {
                try {
                    TouchFlights.blend(id, viewHandle, fade) { settleOnce.resolve(it) }
                } catch (e: Throwable) {
                    settleOnce.resolveDefault()
                }
            }
        }
    }

    @ReactMethod
    fun dispose(flightId: Double, fadeMs: Double) {
        // Without a promise: only schedules the end of the flight
        val id = flightId.toInt()
        // The fade is clamped the same way as the durations, so a negative or NaN fadeMs disposes
        // the flight with 0.
        val duration = if (fadeMs.isFinite() && fadeMs > 0) fadeMs.coerceAtMost(5000.0).toLong() else 0L
        FlightDispatch.enqueue {
            FlightDispatch.post { TouchFlights.dispose(id, duration) }
        }
    }

    companion object {
        /**
         * This is the name under which JavaScript finds the module among the native modules.
         */
        const val NAME = "SeeClapTouchFlight"
    }
}
