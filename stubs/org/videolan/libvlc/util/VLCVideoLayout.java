// Stand-in for libVLC's org.videolan.libvlc.util.VLCVideoLayout: a FrameLayout holding one
// SurfaceView for the picture.
package org.videolan.libvlc.util;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {
    public VLCVideoLayout(Context context) {
        super(context);
        addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
