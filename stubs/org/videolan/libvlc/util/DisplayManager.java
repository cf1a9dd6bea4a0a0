// Stand-in for libVLC's org.videolan.libvlc.util.DisplayManager (the code passes null).
package org.videolan.libvlc.util;

public class DisplayManager {
}
