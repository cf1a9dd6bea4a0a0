package unnamed

import android.graphics.RectF

/** A centred label; size in dp, iconCheck puts a plus before the text. */
class ShapeLabel(val text: String, val size: Double, val weight: Int, val color: Int, val iconCheck: Boolean)

/** rect in dp (window coordinates); contentMode true stretches the snapshot. */
class ShapeStart(
    val id: Int,
    val rect: RectF,
    val radius: Double,
    val color: Int?,
    val sourceTag: Int,
    val contentMode: Boolean,
    val alpha: Double,
    val label: ShapeLabel?,
)

/** Targets in dp; NaN or a null colour leaves that value as it is. */
class ShapeMove(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
    val radius: Double,
    val color: Int?,
    val contentAlpha: Double,
    val alpha: Double,
    val durationMs: Long,
    val delayMs: Long,
    val curve: String?,
)
