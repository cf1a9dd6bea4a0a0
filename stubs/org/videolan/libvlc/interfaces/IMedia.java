// Stand-in for libVLC's org.videolan.libvlc.interfaces.IMedia (its Slave and VideoTrack records).
package org.videolan.libvlc.interfaces;

public interface IMedia {
    class Slave {
        public final int type;
        public final int priority;
        public final String uri;

        public Slave(int type, int priority, String uri) {
            this.type = type;
            this.priority = priority;
            this.uri = uri;
        }
    }

    /**
     * Holds only size and sample-aspect fields, unlike libVLC's track.
     */
    class VideoTrack {
        public int width;
        public int height;
        public int sarNum;
        public int sarDen;
    }
}
