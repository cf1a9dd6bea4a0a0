package unnamed;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public final class PlayerRunnable implements Runnable {
    public final VideoPlayerView owner;
    public final int kind;

    public PlayerRunnable(VideoPlayerView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                owner.seekToSeconds(owner.startPosition);
                break;
            case 1: {
                // React Native does not lay out native children itself, so the view lays itself
                // out at its current size and then re-applies the video rectangle.
                owner.layoutPending = false;
                int w = owner.getWidth();
                int h = owner.getHeight();
                owner.measure(View.MeasureSpec.makeMeasureSpec(w, 1073741824), View.MeasureSpec.makeMeasureSpec(h, 1073741824));
                owner.layout(owner.getLeft(), owner.getTop(), owner.getLeft() + w, owner.getTop() + h);
                owner.applyLayout();
                break;
            }
            case 2:
                // Sent at most once per source; setSource clears errorReported.
                if (!owner.errorReported) {
                    owner.errorReported = true;
                    WritableMap event = Arguments.createMap();
                    event.putInt("code", 2);
                    event.putString("error", "Playback failed");
                    owner.emitEvent("onVideoError", event);
                }
                break;
            case 3:
                owner.updateAspectRatio();
                break;
            default:
                // Never updateAspectRatio here: it posts this kind again.
                owner.applyLayout();
                break;
        }
    }
}
