package unnamed;

import android.media.LoudnessCodecController;

public final class LoudnessControllers {
    private LoudnessControllers() {
    }

    /** Updates are handled on the thread that delivers them. */
    public static LoudnessCodecController create(int sessionId, LoudnessListener listener) {
        return LoudnessCodecController.create(sessionId, Runnable::run, listener);
    }
}
