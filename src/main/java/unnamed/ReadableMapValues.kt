package unnamed

import android.graphics.Color
import android.graphics.RectF
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

/** Option reads that never throw: a missing, null or wrongly typed value reads as absent. */
object ReadableMapValues {
    private fun has(map: ReadableMap, key: String, type: ReadableType) =
        map.hasKey(key) && !map.isNull(key) && map.getType(key) == type

    fun getMapOrNull(map: ReadableMap, key: String): ReadableMap? =
        if (has(map, key, ReadableType.Map)) map.getMap(key) else null

    fun getStringOrNull(map: ReadableMap, key: String): String? =
        if (has(map, key, ReadableType.String)) map.getString(key) else null

    /** NaN unless the value is a number. */
    fun getNumber(map: ReadableMap, key: String): Double =
        if (has(map, key, ReadableType.Number)) map.getDouble(key) else Double.NaN

    /** The top-level x, y, width, height in dp; a missing or non-finite one counts as 0. */
    fun getFrame(map: ReadableMap): RectF {
        fun n(key: String) = getNumber(map, key).takeIf { it.isFinite() }?.toFloat() ?: 0f
        val x = n("x")
        val y = n("y")
        return RectF(x, y, x + n("width"), y + n("height"))
    }
}

object ReadableMaps {
    fun optNumber(map: ReadableMap, key: String): Double = ReadableMapValues.getNumber(map, key)

    fun optMap(map: ReadableMap, key: String): ReadableMap? = ReadableMapValues.getMapOrNull(map, key)
}

/** Reads a rect in dp; runs on the JS thread, so it touches no view or Context. */
object LandingParser {
    fun parse(map: ReadableMap?): RectF? {
        if (map == null) return null
        val v = listOf("x", "y", "width", "height").map { ReadableMaps.optNumber(map, it) }
        if (v.any { !it.isFinite() } || v[2] < 0 || v[3] < 0) return null
        return RectF(v[0].toFloat(), v[1].toFloat(), (v[0] + v[2]).toFloat(), (v[1] + v[3]).toFloat())
    }
}

object NumberParser {
    fun parseInt(radix: Int, text: String): Int? = text.toIntOrNull(radix)
}

/** CSS colours as JS sends them: #rgb, #rgba, #rrggbb, #rrggbbaa (alpha last), rgb(), rgba(), names. */
object ColorParser {
    fun parse(value: String?): Int? {
        val s = value?.trim()?.lowercase() ?: return null
        if (s.startsWith("#")) {
            val hex = s.substring(1).let { if (it.length <= 4) it.flatMap { c -> listOf(c, c) }.joinToString("") else it }
            if (hex.isEmpty() || hex.any { Character.digit(it, 16) < 0 }) return null
            val v = hex.toLong(16)
            return when (hex.length) {
                6 -> (0xFF000000 or v).toInt()
                8 -> ((v and 0xFF) shl 24 or (v ushr 8)).toInt()
                else -> null
            }
        }
        val args = Regex("""rgba?\((.*)\)""").matchEntire(s)?.groupValues?.get(1)?.split(",")?.map { it.trim().toDoubleOrNull() }
        if (args != null) {
            if ((args.size != 3 && args.size != 4) || args.any { it == null || !it.isFinite() }) return null
            fun c(i: Int) = MathClamp.clamp(args[i]!!, 0.0, 255.0).toInt()
            val a = if (args.size == 4) MathClamp.clamp(args[3]!!, 0.0, 1.0) * 255 else 255.0
            return Color.argb(Math.round(a).toInt(), c(0), c(1), c(2))
        }
        // Names (red, transparent, ...), as Android knows them
        return runCatching { Color.parseColor(s) }.getOrNull()
    }
}
