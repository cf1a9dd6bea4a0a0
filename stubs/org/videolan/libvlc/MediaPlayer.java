// Stand-in for libVLC's org.videolan.libvlc.MediaPlayer (no native code). It records what it is
// told (commands, media, listener, volume); a test scripts length, time and the current video
// track through the public fields, and fires events through the recorded listener.
package org.videolan.libvlc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

public class MediaPlayer {
    public final LibVLC libVLC;
    public final List<String> commands = new CopyOnWriteArrayList<>();
    public final Vout vout = new Vout();
    public volatile Media media;
    public volatile EventListener eventListener;
    public volatile int volume = 100;
    public volatile boolean released;
    // Scripted by tests.
    public volatile long length = -1L;
    public volatile long time;
    public volatile IMedia.VideoTrack videoTrack;
    private volatile boolean playing;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void attachViews(VLCVideoLayout layout, DisplayManager displayManager, boolean subtitles, boolean textureView) {
        commands.add("attachViews");
    }

    public void detachViews() {
        commands.add("detachViews");
    }

    public IVLCVout getVLCVout() { return vout; }

    /**
     * Always true here; libVLC returns whether the native player accepted it.
     */
    public boolean setAudioDigitalOutputEnabled(boolean enabled) { return true; }

    public void setMedia(Media media) { this.media = media; }

    public void setEventListener(EventListener listener) { eventListener = listener; }

    public void setVolume(int volume) { this.volume = volume; }

    public void play() {
        playing = true;
        commands.add("play");
    }

    public void pause() {
        playing = false;
        commands.add("pause");
    }

    /**
     * Set at once by play and pause here; libVLC reports native state.
     */
    public boolean isPlaying() { return playing; }

    public long getLength() { return length; }

    public long getTime() { return time; }

    public long setTime(long time) {
        this.time = time;
        commands.add("setTime:" + time);
        return time;
    }

    public IMedia.VideoTrack getCurrentVideoTrack() { return videoTrack; }

    /**
     * Ignored here; libVLC applies it to the video output.
     */
    public void setAspectRatio(String aspect) { }

    /**
     * Ignored here; libVLC applies it to the video output.
     */
    public void setScale(float scale) { }

    public void release() {
        released = true;
        commands.add("release");
    }

    /** The video output; keeps the last window size. */
    public static final class Vout implements IVLCVout {
        public volatile int width;
        public volatile int height;

        @Override
        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int Vout = 0x112;
        public static final int ESAdded = 0x114;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }
}
