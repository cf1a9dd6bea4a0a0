// Stand-in for libVLC's org.videolan.libvlc.Media (no native code): records its source, options,
// subtitle slaves and whether hardware decoding is on.
package org.videolan.libvlc;

import android.net.Uri;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.IMedia;

public class Media {
    public final LibVLC libVLC;
    public final FileDescriptor fd;
    public final Uri uri;
    public final List<String> options = new ArrayList<>();
    public final List<IMedia.Slave> slaves = new ArrayList<>();
    public boolean hwDecoderEnabled = true;

    public Media(LibVLC libVLC, FileDescriptor fd) {
        this.libVLC = libVLC;
        this.fd = fd;
        this.uri = null;
    }

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.fd = null;
        this.uri = uri;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void addSlave(IMedia.Slave slave) {
        slaves.add(slave);
    }

    public void release() {
        // Nothing native to free.
    }
}
