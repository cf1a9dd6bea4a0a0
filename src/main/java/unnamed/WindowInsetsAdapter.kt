package unnamed

import android.view.View
import android.view.ViewGroup
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.uimanager.StateWrapper
import com.swmansion.reanimated.keyboard.WindowsInsetsManager
import com.swmansion.rnscreens.ScreenStackFragment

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
            val v = target as View
            val bars = insets.impl.getInsets(129)
            // The non-null cast throws if the view has no layout params yet.
            val layoutParams = v.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = bars.top
            // Assigning the params back makes the view request a new layout; changing the height
            // field alone would not.
            v.layoutParams = layoutParams
            insets
        }
        1 -> {
            val padding = target as InsetsPaddingState
            val bars = insets.impl.getInsets(647)
            padding.top = bars.top
            padding.bottom = bars.bottom
            padding.refresh()
            insets
        }
        2 -> {
            val callback = target as InsetsCallback
            callback.invoke(view, insets) as WindowInsetsState?
        }
        3 -> {
            val safeArea = target as SafeAreaState
            val bars = insets.impl.getInsets(647)
            val sw: StateWrapper? = safeArea.stateWrapper
            if (sw == null) {
                // Without a state wrapper the update is posted to the native modules queue thread,
                // yet the insets are reported consumed right away.
                safeArea.context.runOnNativeModulesQueueThread(InsetsStateUpdate(safeArea, bars, safeArea.context))
                WindowInsetsState.CONSUMED
            } else {
                // Values go out as doubles in dip, keyed left, top, bottom and right.
                val map = WritableNativeMap().apply {
                    putDouble("left", DipConverter.toDip(bars.left).toDouble())
                    putDouble("top", DipConverter.toDip(bars.top).toDouble())
                    putDouble("bottom", DipConverter.toDip(bars.bottom).toDouble())
                    putDouble("right", DipConverter.toDip(bars.right).toDouble())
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
