// Stand-in for libVLC's org.videolan.libvlc.interfaces.IVLCVout.
package org.videolan.libvlc.interfaces;

public interface IVLCVout {
    void setWindowSize(int width, int height);
}
