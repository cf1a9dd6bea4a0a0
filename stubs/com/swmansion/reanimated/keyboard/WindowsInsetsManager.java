// Stand-in for Reanimated's com.swmansion.reanimated.keyboard.WindowsInsetsManager; b is the
// minified accessor for its insets callback. Records each call and passes the insets on.
package com.swmansion.reanimated.keyboard;

import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.WindowInsetsState;

public class WindowsInsetsManager {
    public final List<WindowInsetsState> received = new CopyOnWriteArrayList<>();

    public static WindowInsetsState b(WindowsInsetsManager manager, View view, WindowInsetsState insets) {
        manager.received.add(insets);
        return insets;
    }
}
