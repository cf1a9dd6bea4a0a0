package unnamed

import android.view.View
import android.view.ViewGroup
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.uimanager.StateWrapper
import com.swmansion.reanimated.keyboard.WindowsInsetsManager
import com.swmansion.rnscreens.ScreenStackFragment
import expo.modules.imagepicker.ExpoCropImageActivity

/**
 * A shared window-insets listener; [kind] picks who gets the insets from [target]:
 *  0 — [View]: height = the top inset of mask 129
 *  1 — [InsetsPaddingState]: the top and bottom insets of mask 647, then a recalculation
 *  2 — [InsetsCallback]: the call's result is returned as it is
 *  3 — [SafeAreaState]: the insets of mask 647 in dip, through [StateWrapper] or on the
 *      native modules' queue; the insets are marked consumed
 *  4 — [InsetsObserver]
 *  5 — [ScreenStackFragment]
 *  otherwise — [WindowsInsetsManager]
 */
class WindowInsetsAdapter(
    val target: Any,
    val kind: Int,
) : InsetsListener {

    /**
     * Branches 0, 1, 4 and 5 pass the insets on unchanged, 3 always reports them consumed, and 2
     * returns whatever the callback gives, null included.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsState): WindowInsetsState? = when (kind) {
        0 -> {
            ExpoCropImageActivity.X
            val v = target as View
            val ks = insets.impl.getInsets(129)
            // The non-null cast throws if the view has no layout params yet.
            val layoutParams = v.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = ks.top
            // Assigning the params back makes the view request a new layout; changing the height
            // field alone would not.
            v.layoutParams = layoutParams
            insets
        }
        1 -> {
            val r = target as InsetsPaddingState
            val ks = insets.impl.getInsets(647)
            r.top = ks.top
            r.bottom = ks.bottom
            r.refresh()
            insets
        }
        2 -> {
            val cb = target as InsetsCallback
            cb.invoke(view, insets) as WindowInsetsState?
        }
        3 -> {
            val cb = target as SafeAreaState
            val ks = insets.impl.getInsets(647)
            val sw: StateWrapper? = cb.stateWrapper
            if (sw == null) {
                // Without a state wrapper the update is posted to the native modules queue thread,
                // yet the insets are reported consumed right away.
                cb.context.runOnNativeModulesQueueThread(InsetsStateUpdate(cb, ks, cb.context))
                WindowInsetsState.CONSUMED
            } else {
                // Values go out as doubles in dip, keyed left, top, bottom and right.
                val map = WritableNativeMap().apply {
                    putDouble("left", DipConverter.toDip(ks.left).toDouble())
                    putDouble("top", DipConverter.toDip(ks.top).toDouble())
                    putDouble("bottom", DipConverter.toDip(ks.bottom).toDouble())
                    putDouble("right", DipConverter.toDip(ks.right).toDouble())
                }
                sw.updateState(map)
                WindowInsetsState.CONSUMED
            }
        }
        4 -> {
            (target as InsetsObserver).dispatchInsets(insets)
            insets
        }
        5 -> {
            (target as ScreenStackFragment).i0(insets)
            insets
        }
        else -> WindowsInsetsManager.b(target as WindowsInsetsManager, view, insets)
    }
}
