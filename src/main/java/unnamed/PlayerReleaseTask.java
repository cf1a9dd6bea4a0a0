package unnamed;

import android.os.ParcelFileDescriptor;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

public final class PlayerReleaseTask implements Runnable {
    public final MediaPlayer mediaPlayer;
    public final LibVLC libVlc;
    public final ParcelFileDescriptor fd;

    public PlayerReleaseTask(int kind, MediaPlayer mediaPlayer, LibVLC libVlc, ParcelFileDescriptor fd) {
        this.mediaPlayer = mediaPlayer;
        this.libVlc = libVlc;
        this.fd = fd;
    }

    @Override
    public void run() {
        // The player goes before the LibVLC it runs on, and the descriptor only once nothing
        // reads it. A failing step does not stop the next.
        try { if (mediaPlayer != null) mediaPlayer.release(); } catch (Throwable ignored) {}
        try { if (libVlc != null) libVlc.release(); } catch (Throwable ignored) {}
        try { if (fd != null) fd.close(); } catch (Throwable ignored) {}
    }
}
