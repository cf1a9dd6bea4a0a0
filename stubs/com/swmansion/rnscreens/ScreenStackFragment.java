// Stand-in for react-native-screens' com.swmansion.rnscreens.ScreenStackFragment (minified
// members: i0 takes window insets, c0 gives the sheet dialog). Records insets and dismissals.
package com.swmansion.rnscreens;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.WindowInsetsState;

public class ScreenStackFragment {
    public final List<WindowInsetsState> insets = new CopyOnWriteArrayList<>();
    private final Sheet sheet = new Sheet();

    public void i0(WindowInsetsState windowInsets) {
        insets.add(windowInsets);
    }

    public Sheet c0() {
        return sheet;
    }

    public static final class Sheet {
        public int dismissCount;

        public void dismiss() {
            dismissCount++;
        }
    }
}
