/*
 * Turns LibVLC player events into actions on the owning player view: picture changes recompute the
 * aspect ratio, the end of media marks the view ended and tells JS with onVideoEnd, and errors
 * post the view's errorRunnable on its handler.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;

import org.videolan.libvlc.MediaPlayer;

public final class PlayerEventListener implements MediaPlayer.EventListener {
    public final VideoPlayerView owner;

    public PlayerEventListener(VideoPlayerView owner, int kind) {
        this.owner = owner;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            // The picture size may now be known.
            case MediaPlayer.Event.Vout:
            case MediaPlayer.Event.ESAdded:
                owner.updateAspectRatio();
                break;
            case MediaPlayer.Event.EndReached:
                // ended is set before the event goes out, and once it is true the stall check in
                // PlayerCheckRunnable stops watching this player.
                owner.ended = true;
                owner.emitEvent("onVideoEnd", Arguments.createMap());
                break;
            // Reported once, through errorRunnable.
            case MediaPlayer.Event.EncounteredError:
                owner.handler.post(owner.errorRunnable);
                break;
            default:
                break;
        }
    }
}
