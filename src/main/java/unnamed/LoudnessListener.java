package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

import kotlin.jvm.functions.Function1;

/** Passes each loudness update through the holder's updater (Checks.INSTANCE keeps it as is). */
public final class LoudnessListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    private final Holder holder;

    public LoudnessListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public Bundle onLoudnessCodecUpdate(MediaCodec codec, Bundle parameters) {
        return (Bundle) ((Function1) holder.secondary).invoke(parameters);
    }
}
