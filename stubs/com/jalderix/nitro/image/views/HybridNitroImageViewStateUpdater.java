// Stand-in for Nitro's generated com.jalderix.nitro.image.views.HybridNitroImageViewStateUpdater:
// records on the view each new state wrapper, skipping a wrapper that is the one already applied.
package com.jalderix.nitro.image.views;

import com.facebook.react.uimanager.StateWrapper;
import com.jalderix.nitro.image.HybridImageView;

public final class HybridNitroImageViewStateUpdater {
    private HybridNitroImageViewStateUpdater() {
    }

    public static void updateViewProps(HybridImageView view, StateWrapper state, StateWrapper prev) {
        if (state == prev) return;
        view.calls.add("updateViewProps");
    }
}
