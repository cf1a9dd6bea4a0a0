package unnamed

import android.animation.TimeInterpolator

enum class MorphCurve : TimeInterpolator {
    LINEAR, EASE_IN, EASE_OUT, EASE_IN_OUT, GLYPH_FADE;

    fun at(p: Double): Double = when (this) {
        LINEAR -> p
        EASE_IN -> p * p * p
        EASE_OUT, GLYPH_FADE -> 1 - (1 - p) * (1 - p) * (1 - p)
        EASE_IN_OUT -> if (p < 0.5) 4 * p * p * p else 1 - Math.pow(2 - 2 * p, 3.0) / 2
    }

    override fun getInterpolation(input: Float): Float = at(input.toDouble()).toFloat()

    companion object {
        /** JS curve names; anything else eases in and out. */
        fun forName(name: String?): MorphCurve = when (name) {
            "linear" -> LINEAR
            "easeIn" -> EASE_IN
            "easeOut" -> EASE_OUT
            else -> EASE_IN_OUT
        }
    }
}

/** One run of a [MorphValue]; start is Long.MIN_VALUE until the first frame binds it. */
class MorphAnimation(
    var start: Long,
    val duration: Long,
    val delay: Long,
    val curve: MorphCurve,
    val from: DoubleArray,
    val to: DoubleArray,
) {
    var finished = false
}

/** An n-component value that animates from wherever it is. Times are System.nanoTime() ns. */
class MorphValue(size: Int) {
    val current = DoubleArray(size)
    var animation: MorphAnimation? = null
        private set

    fun snapTo(value: DoubleArray) {
        value.copyInto(current)
        animation = null
    }

    fun animateTo(startTime: Long, durationNs: Long, delayNs: Long, curve: MorphCurve, target: DoubleArray): MorphAnimation =
        MorphAnimation(startTime, durationNs, delayNs, curve, current.copyOf(), target.copyOf()).also { animation = it }

    /** Moves current to time t; an unbound start is bound to t only when bind is set. True while running. */
    fun sample(t: Long, bind: Boolean): Boolean {
        val a = animation ?: return false
        if (a.start == Long.MIN_VALUE) {
            if (!bind) return true
            a.start = t
        }
        val elapsed = (t - a.start - a.delay).toDouble()
        val p = if (a.duration <= 0) (if (elapsed >= 0) 1.0 else 0.0) else MathClamp.clamp(elapsed / a.duration, 0.0, 1.0)
        val f = a.curve.at(p)
        for (i in current.indices) current[i] = a.from[i] + (a.to[i] - a.from[i]) * f
        if (p < 1.0) return true
        a.finished = true
        animation = null
        return false
    }
}
