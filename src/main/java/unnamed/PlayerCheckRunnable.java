package unnamed;

import org.videolan.libvlc.MediaPlayer;

public final class PlayerCheckRunnable implements Runnable {
    public final VideoPlayerView owner;
    public final int kind;
    // Stall watchdog state: the last playback time seen and since when it has not moved.
    public long lastTime = -1L;
    public long stalledMs;

    public PlayerCheckRunnable(VideoPlayerView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The expiry window is over: zero the deadline first, so a still-good token opens
                // a fresh window instead of re-posting at once.
                owner.cancelExpiryCheck();
                if (owner.rewardedHandle == null && EntitlementTokens.validate(owner.entitlementToken, owner.entitlementSub) instanceof InvalidEntitlement) {
                    owner.reportEntitlementError(null);
                } else {
                    owner.checkEntitlement(true);
                }
                break;
            case 1:
                owner.checkEntitlement(true);
                break;
            default:
                checkStall();
                break;
        }
    }

    // Every 500 ms: a player whose time stops for 10 s is resumed once, then reported.
    private void checkStall() {
        MediaPlayer mp = owner.mediaPlayer;
        if (mp == null || owner.ended || owner.timeoutHandled) {
            lastTime = -1L;
            return;
        }
        long time = mp.getTime();
        if (time != lastTime || owner.paused) {
            lastTime = time;
            stalledMs = 0L;
            owner.resumePending = false;
        } else if ((stalledMs += 500L) >= 10000L) {
            stalledMs = 0L;
            if (!owner.resumePending) {
                owner.resumePending = true;
                mp.play();
            } else {
                owner.timeoutHandled = true;
                owner.handler.post(owner.errorRunnable);
                return;
            }
        }
        owner.handler.postDelayed(this, 500L);
    }
}
