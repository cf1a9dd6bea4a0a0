/*
 * A FrameLayout that plays video through LibVLC and reports to the React Native bridge. setSource
 * parses the source map and decides whether playback settings or only entitlement fields changed.
 * On a playback change it bumps sourceGeneration, releases the old player and, if checkEntitlement
 * allows it, calls startPlayback now or after a delay. startPlayback builds LibVLC options, opens
 * the media, and adds headers, proxy options and subtitle slaves before playing. Entitlement
 * timers, stall checks and retries all run on one main-thread Handler, and sourceGeneration lets a
 * delayed start for an older source return early. updateAspectRatio computes a centered video
 * rectangle that applyLayout forces onto the SurfaceViews, and releasePlayer hands native teardown
 * to a shared single-thread executor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.VLCVideoLayout;

public final class VideoPlayerView extends FrameLayout {
    /**
     * Static, so every view shares one worker thread, and release tasks from all views run one at
     * a time in the order they are submitted.
     */
    public static final ExecutorService playbackExecutor = Executors.newSingleThreadExecutor(new PlayerThreadFactory(16));

    /**
     * Used both to build each LibVLC instance and as the target of emitEvent dispatches.
     */
    public final PlayerViewContext reactContext;
    public final PlayerRunnable layoutRunnable;
    /**
     * Bound to the main looper, so every delayed check runs on the UI thread, and removeCallbacks
     * can cancel a pending check before it is posted again.
     */
    public final Handler handler;
    public final VLCVideoLayout videoLayout;
    public LibVLC libVlc;
    public MediaPlayer mediaPlayer;
    public ParcelFileDescriptor mediaFd;

    public String sourceUrl;
    /**
     * Raw map of header name to value; startPlayback turns each entry into one :http-header media
     * option.
     */
    public Map headers;
    public ProxyConfig proxyConfig;
    /**
     * Zero means the 1500 ms default is used; setSource clamps negative input to 0.
     */
    public int minBufferSeconds;
    public boolean preview;
    public List externalSubtitles;
    public SubtitleStyle subtitleStyle;
    public boolean isLive;
    /**
     * Defaults to true, but it only zeroes the volume or drops audio in preview mode; a
     * non-preview muted source still plays at volume 100.
     */
    public boolean muted;
    /**
     * When true, startPlayback sets the volume to 0 whatever preview and muted say.
     */
    public boolean silenced;
    /**
     * When true, startPlayback sets the media and listener but does not call play.
     */
    public boolean paused;
    /**
     * Seconds. A value above 0 on a non-preview source makes startPlayback post a runnable 300 ms
     * after it starts.
     */
    public float startPosition;
    public boolean audioPassthrough;
    public String resizeMode;
    /**
     * Increases with each playback-changing source and with each reportEntitlementError. Any start
     * scheduled for an older value returns without doing anything.
     */
    public long sourceGeneration;
    public boolean errorReported;
    public boolean timeoutHandled;
    public boolean ended;

    public String entitlementToken;
    public String entitlementSub;
    public String rewardedHandle;
    /**
     * Remembered across calls so reportEntitlementError emits its error event only on the
     * transition into the blocked state.
     */
    public boolean entitlementBlocked;
    public final EntitlementGuard entitlementGuard;
    /**
     * Deadline in elapsedRealtime milliseconds; 0 means no deadline is pending. cancelExpiryCheck
     * clears it, so the next schedule starts a fresh window.
     */
    public long expiryTime;
    /**
     * 180000 ms: the expiry check fires three minutes after the first scheduleExpiryCheck of a
     * window.
     */
    public final long expiryWindowMs;
    public boolean resumePending;

    /**
     * Becomes true once updateAspectRatio has computed a rectangle; applyLayout does nothing
     * before then.
     */
    public boolean layoutReady;
    /**
     * Set when layoutRunnable is posted, so that further size changes or layout requests do not
     * post it again while the flag stays set.
     */
    public boolean layoutPending;
    /**
     * Video rectangle in this view's coordinates, centered by updateAspectRatio; in aspect_fill
     * mode left and top can be negative.
     */
    public int videoLeft;
    public int videoTop;
    public int videoRight;
    public int videoBottom;
    /**
     * Counts 100 ms retries of updateAspectRatio while the track size or view size is still
     * unknown; it is capped at 30.
     */
    public int sizeRetryCount;

    /**
     * 30 s: the delay before tokenRecheck runs while the token status is pending.
     */
    public final long tokenCheckIntervalMs;
    public final PlayerCheckRunnable expiryCheck;
    public final PlayerCheckRunnable tokenRecheck;
    public final PlayerEventListener eventListener;
    public final PlayerRunnable errorRunnable;
    public final PlayerCheckRunnable stallCheck;
    /**
     * Joined string of the subtitle list. setSource compares it by value to tell whether the
     * subtitles changed.
     */
    public String subtitlesKey;

    public VideoPlayerView(PlayerViewContext context) {
        super(context);
        this.reactContext = context;
        layoutRunnable = new PlayerRunnable(this, 1);
        handler = new Handler(Looper.getMainLooper());
        videoLayout = new VLCVideoLayout(context);
        // getContext() is required to be non-null here; the guard is built before any source
        // exists and is reset on every release.
        entitlementGuard = new EntitlementGuard(Objects.requireNonNull(getContext()), new EntitlementCallback(this, 3));
        expiryWindowMs = 180000L;
        tokenCheckIntervalMs = 30000L;
        expiryCheck = new PlayerCheckRunnable(this, 0);
        tokenRecheck = new PlayerCheckRunnable(this, 1);
        // Empty defaults let setSource compare values and let startPlayback loop over headers and
        // subtitles before any source has been set.
        headers = EmptyMaps.EMPTY;
        externalSubtitles = EmptyLists.EMPTY;
        subtitlesKey = "";
        // These match the defaults setSource uses when mute or audioPassthrough is missing from
        // the source.
        muted = true;
        audioPassthrough = true;
        setBackgroundColor(Color.BLACK);
        // The layout fills this view; layoutSurfaces later overrides the bounds of the
        // SurfaceViews inside it.
        addView(videoLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        eventListener = new PlayerEventListener(this, 14);
        errorRunnable = new PlayerRunnable(this, 2);
        stallCheck = new PlayerCheckRunnable(this, 2);
    }

    // Forces every SurfaceView in the tree to the computed video rectangle.
    public static final void layoutSurfaces(int width, int height, VideoPlayerView owner, View view) {
        // EXACTLY specs keep the SurfaceView from choosing its own size. View.layout takes
        // coordinates relative to the view's parent, and the owner's rectangle fields are passed
        // as they are.
        if (view instanceof SurfaceView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(owner.videoLeft, owner.videoTop, owner.videoRight, owner.videoBottom);
        }
        // Recurses depth-first so that surfaces nested at any depth below VLCVideoLayout are
        // reached.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            int childCount = viewGroup.getChildCount();
            for (int index = 0; index < childCount; ++index) {
                View child = viewGroup.getChildAt(index);
                layoutSurfaces(width, height, owner, child);
            }
        }
    }

    public final void startPlayback(long generation) {
        // A start scheduled for an older source finds a newer sourceGeneration and returns before
        // creating anything.
        if (generation != sourceGeneration) {
            return;
        }
        // With true, an invalid token goes through reportEntitlementError, which releases the
        // player and bumps the generation. The generation is compared again after a passing check.
        if (!checkEntitlement(true) || generation != sourceGeneration) {
            return;
        }
        if (sourceUrl == null) {
            return;
        } else {
            // Each start gives the aspect-ratio measurement a fresh set of 30 retries.
            sizeRetryCount = 0;
            List args;
        // Preview uses short fixed caches (150 ms network and file, 100 ms live) and turns off
        // subtitles, stats, clock jitter handling and part of the decoding work.
        if (preview) {
            args = ListFactory.of(new String[]{"--network-caching=150", "--live-caching=100", "--file-caching=150", "--no-spu", "--no-sub-autodetect-file", "--no-stats", "--clock-jitter=0", "--clock-synchro=0", "--avcodec-skip-frame=1", "--avcodec-skip-idct=1"});
        } else {
            // Example: minBufferSeconds 4 gives 4000 ms for the network, file and live caching
            // options; 0 falls back to 1500 ms.
            int bufferMs = minBufferSeconds > 0 ? minBufferSeconds * 1000 : 1500;
            args = ListFactory.of(new String[]{StringFormatUtils.withPrefix(bufferMs, "--network-caching="), StringFormatUtils.withPrefix(bufferMs, "--file-caching="), StringFormatUtils.withPrefix(bufferMs, "--live-caching=")});
        }
        // Audio is dropped at the decoder level only for a muted preview; other cases control
        // sound through setVolume below.
        if (preview && muted) {
            args.add("--no-audio");
        }
        if (!preview) {
            SubtitleStyle style = subtitleStyle;
            if (style != null) {
                int surfaceHeight = getHeight();
                // The relative font size is 216 divided by fontSize, rounded and clamped to 4..40.
                // For example fontSize 18 gives 12, and fontSize 3 gives 72, which is clamped to
                // 40. The background color is fixed at 0, and only its opacity comes from the
                // style.
                ArrayList subtitleArgs = ListFactory.mutableOf(new String[]{StringFormatUtils.withPrefix(MathClamp.clamp(MathUtils.round(216.0 / style.fontSize), 4, 40), "--freetype-rel-fontsize="), style.bold ? "--freetype-bold" : "--no-freetype-bold", StringFormatUtils.withPrefix(style.color, "--freetype-color="), "--freetype-background-color=0", StringFormatUtils.withPrefix(style.backgroundOpacity, "--freetype-background-opacity=")});
                // The margin scales with the view height over 216. For example margin 10 at height
                // 1080 gives 50. It is omitted while the view is not yet measured.
                if (surfaceHeight > 0) {
                    subtitleArgs.add("--sub-margin=" + MathUtils.round(style.margin * surfaceHeight / 216.0));
                }
                args.addAll(subtitleArgs);
            }
        }
        Context context = reactContext;
        // A new LibVLC instance is built for each start, because its options depend on the current
        // source; releasePlayer disposes of the previous one.
        LibVLC vlc = new LibVLC(Objects.requireNonNull(context), args);
        libVlc = vlc;
        MediaPlayer mediaPlayer = new MediaPlayer(vlc);
        this.mediaPlayer = mediaPlayer;
        // In LibVLC this enables subtitles and uses a SurfaceView rather than a TextureView, which
        // is why layoutSurfaces looks for SurfaceViews.
        mediaPlayer.attachViews(videoLayout, null, true, false);
        // The window size is only known once the view has been measured; otherwise onSizeChanged
        // sets it later.
        if (getWidth() > 0 && getHeight() > 0) {
            try {
                IVLCVout vlcVout = mediaPlayer.getVLCVout();
                if (vlcVout != null) {
                    vlcVout.setWindowSize(getWidth(), getHeight());
                }
            } catch (Throwable t) {}
        }
        if (!audioPassthrough) {
            try {
                mediaPlayer.setAudioDigitalOutputEnabled(false);
            } catch (Throwable t) {}
        }
        Context ctx = this.getContext();
        ParcelFileDescriptor pfd = null;
        if (StringPrefixes.startsWith(sourceUrl, "content://", false)) {
            try {
                if (StringPrefixes.startsWith(sourceUrl, "content://", false)) {
                    pfd = ctx.getContentResolver().openFileDescriptor(Uri.parse(sourceUrl), "r");
                } else {
                    pfd = ParcelFileDescriptor.open(new File(sourceUrl), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            } catch (Exception e) {}
        }
        if (StringPrefixes.startsWith(sourceUrl, "content://", false) && pfd == null) {
            WritableMap event = Arguments.createMap();
            event.putInt("code", 1);
            event.putString("error", "Local media unavailable");
            emitEvent("onVideoError", event);
            return;
        }
        // Stored so that releasePlayer can pass it to the release task together with the player.
        mediaFd = pfd;
        Media media;
        if (pfd != null) {
            media = new Media(vlc, pfd.getFileDescriptor());
        } else {
            media = StringPrefixes.startsWith(sourceUrl, "/", false) ? new Media(vlc, Uri.fromFile(new File(sourceUrl))) : new Media(vlc, Uri.parse(sourceUrl));
        }
        if (preview) {
            media.setHWDecoderEnabled(false, false);
        }
        // Each header becomes one option of the form ":http-header=Name: Value".
        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            media.addOption(":http-header=" + (String) entry.getKey() + ": " + (String) entry.getValue());
        }
        ProxyConfig proxyConfig = this.proxyConfig;
        if (proxyConfig != null) {
            int port = proxyConfig.port;
            String host = proxyConfig.host;
            String password = proxyConfig.password;
            String username = proxyConfig.username;
            // SOCKS sends credentials only when a username is present, with an empty password if
            // none is set. An HTTP proxy puts the user in the address as user@host:port and adds
            // the password option only when it is non-empty.
            if (proxyConfig.socks) {
                media.addOption(":socks=" + host + ":" + port);
                if (username != null && username.length() != 0) {
                    media.addOption(":socks-user=" + username);
                    media.addOption(":socks-pwd=" + (password != null ? password : ""));
                }
            } else {
                String authPart = username != null && username.length() != 0 ? username + "@" : "";
                media.addOption(":http-proxy=" + authPart + host + ":" + port);
                if (password != null && password.length() != 0) {
                    media.addOption(":http-proxy-pwd=" + password);
                }
            }
        }
        if (!preview) {
            // Every external subtitle URL is attached to the media as a slave; previews get none,
            // since they also pass --no-spu.
            for (ExternalSubtitle subtitle : (List<ExternalSubtitle>) externalSubtitles) {
                media.addSlave(new IMedia.Slave(0, 4, subtitle.url));
            }
        }
        mediaPlayer.setMedia(media);
        // The player holds the media after setMedia, so releasing the local Media here only drops
        // this method's reference.
        media.release();
        mediaPlayer.setEventListener(eventListener);
        // Examples: silenced gives 0; a muted preview gives 0; a muted non-preview source gives
        // 100.
        mediaPlayer.setVolume((!silenced && (!preview || !muted)) ? 100 : 0);
        if (!paused) {
            mediaPlayer.play();
        }
        if (startPosition > 0f && !preview) {
            handler.postDelayed(new PlayerRunnable(this, 0), 300);
        }
        if (!preview) {
            // Removed first so that at most one stall check is pending, starting 500 ms after
            // playback begins.
            handler.removeCallbacks(stallCheck);
            handler.postDelayed(stallCheck, 500);
        }
        }
    }
    public final boolean checkEntitlement(boolean fail) {
        String url = sourceUrl;
        // With no source there is nothing to check, so both timers are cleared and playback is
        // allowed.
        if (url == null) {
            cancelExpiryCheck();
            cancelTokenRecheck();
            return true;
        } else if (StringPrefixes.startsWith(url, "/", false) || StringPrefixes.startsWith(url, "file://", false) || StringPrefixes.startsWith(url, "content://", false)) {
            entitlementGuard.reset();
            cancelExpiryCheck();
            cancelTokenRecheck();
            entitlementBlocked = false;
            return true;
        } else {
            EntitlementStatus status = EntitlementTokens.validate(entitlementToken, entitlementSub);
            String handle = rewardedHandle;
            // A rewarded handle takes over when the token is valid or merely expired, and the
            // result then comes from entitlementGuard.check. With a handle but a pending or
            // otherwise invalid token, control falls through to the token rules below.
            if (handle != null && (status instanceof ValidEntitlement || status instanceof InvalidEntitlement && ((InvalidEntitlement)status).reason.equals("expired"))) {
                cancelExpiryCheck();
                cancelTokenRecheck();
                entitlementBlocked = false;
                return entitlementGuard.check(handle, url, isLive);
            } else {
                entitlementGuard.reset();
                // A pending token is allowed to play, and it is checked again every 30 s because
                // each call posts tokenRecheck again.
                if (status instanceof PendingEntitlement) {
                    cancelExpiryCheck();
                    handler.removeCallbacks(tokenRecheck);
                    handler.postDelayed(tokenRecheck, tokenCheckIntervalMs);
                    entitlementBlocked = false;
                    return true;
                } else if (status instanceof ValidEntitlement) {
                    cancelTokenRecheck();
                    entitlementBlocked = false;
                    scheduleExpiryCheck();
                    return true;
                } else if (status instanceof InvalidEntitlement) {
                    String reason = ((InvalidEntitlement)status).reason;
                    Log.w("Entitlement", "token invalide: " + reason);
                    // An expired token is still allowed and handled like a valid one: only the
                    // expiry check is scheduled.
                    if (reason.equals("expired")) {
                        cancelTokenRecheck();
                        entitlementBlocked = false;
                        scheduleExpiryCheck();
                        return true;
                    } else {
                        cancelExpiryCheck();
                        cancelTokenRecheck();
                        // With fail true, the player is torn down through reportEntitlementError.
                        // With fail false, the view is only flagged and an error is emitted each
                        // time, because setSource has already released the player by then.
                        if (fail) {
                            reportEntitlementError((String)null);
                            return false;
                        } else {
                            entitlementBlocked = true;
                            WritableMap event = Arguments.createMap();
                            event.putInt("code", 8);
                            event.putString("error", "[entitlement_invalid]");
                            emitEvent("onVideoError", event);
                            return false;
                        }
                    }
                } else {
                    // Any other status type returns false.
                    Branches.unmatched();
                    return false;
                }
            }
        }
    }
    public final void reportEntitlementError(String error) {
        entitlementGuard.reset();
        // Only the first report after an unblocked state emits onVideoError; repeated reports only
        // tear down again.
        boolean wasBlocked = entitlementBlocked;
        entitlementBlocked = true;
        cancelExpiryCheck();
        cancelTokenRecheck();
        // Bumping the generation makes any start still scheduled for the current source return
        // early.
        ++sourceGeneration;
        handler.removeCallbacks(stallCheck);
        handler.removeCallbacks(errorRunnable);
        WritableMap event;
        if (!wasBlocked) {
            event = Arguments.createMap();
            event.putInt("code", 8);
            event.putString("error", error != null ? error : "[entitlement_invalid]");
            emitEvent("onVideoError", event);
        }
        releasePlayer();
    }
    public final void cancelExpiryCheck() {
        // Zeroing the deadline means the next scheduleExpiryCheck starts a full new window instead
        // of reusing the old one.
        expiryTime = 0L;
        handler.removeCallbacks(expiryCheck);
    }
    public final void cancelTokenRecheck() {
        handler.removeCallbacks(tokenRecheck);
    }

    public final void seekBy(int secs, boolean forward) {
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        // The step is at least one second: secs 0 gives 1000 ms, and secs 10 gives 10000 ms.
        long stepMs = (long)(secs < 1 ? 1 : secs) * 1000L;
        long position = player.getTime();
        long target;
        if (forward) {
            target = position + stepMs;
        } else {
            target = position - stepMs;
        }
        // A backward seek below zero is clamped to the start. For example, 3000 ms minus 10000
        // gives 0.
        player.setTime(target < 0L ? 0L : target);
    }
    public final void scheduleExpiryCheck() {
        // The deadline is set only once per window. If first scheduled at t=1000 it is 181000, and
        // a call at t=61000 posts the check with the remaining 120000 ms.
        if (expiryTime <= 0L) {
            expiryTime = SystemClock.elapsedRealtime() + expiryWindowMs;
        }
        handler.removeCallbacks(expiryCheck);
        long delay = expiryTime - SystemClock.elapsedRealtime();
        // Once the deadline has passed, the check is posted with a 1 ms delay so that it still
        // runs.
        handler.postDelayed(expiryCheck, delay < 1L ? 1L : delay);
    }
    public final void emitEvent(String name, WritableMap payload) {
        // Events are addressed by this view's id.
        EventEmitter.dispatch(reactContext, getId(), name, payload);
    }
    public final void updateAspectRatio() {
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            IMedia.VideoTrack track = null;
            try {
                // Any failure to read the track is treated the same as no size yet, and falls into
                // the retry branch.
                track = mp.getCurrentVideoTrack();
            } catch (Throwable ignored) {}
            if (track != null && track.width > 0 && track.height > 0 && getWidth() > 0 && getHeight() > 0) {
                sizeRetryCount = 0;
                // A missing or zero sample aspect ratio counts as 1:1.
                int sarNum = track.sarNum > 0 ? track.sarNum : 1;
                int sarDen = track.sarDen > 0 ? track.sarDen : 1;
                // Display aspect = width × sarNum / sarDen / height. For example, 720×576 with SAR
                // 16:15 gives 768/576 ≈ 1.333.
                double videoAspect = ((double)track.width * (double)sarNum / (double)sarDen) / (double)track.height;
                double viewAspect = (double)getWidth() / (double)getHeight();
                Pair<Integer, Integer> size;
                // aspect_to_fill stretches the video to the whole view. aspect_fill covers the
                // view and lets the overflow go off-screen. Any other value, null included, fits
                // the video inside the view with bars.
                if (StringChecks.areEqual(resizeMode, "aspect_to_fill")) {
                    size = new Pair(getWidth(), getHeight());
                } else if (StringChecks.areEqual(resizeMode, "aspect_fill")) {
                    // Example: a 1080×1920 view (aspect 0.5625) with a video aspect of 1.778 fills
                    // as 3413×1920. Fitting the same video gives 1080×607.
                    if (videoAspect > viewAspect) {
                        size = new Pair((int)((double)getHeight() * videoAspect), getHeight());
                    } else {
                        size = new Pair(getWidth(), (int)((double)getWidth() / videoAspect));
                    }
                } else if (videoAspect > viewAspect) {
                    size = new Pair(getWidth(), (int)((double)getWidth() / videoAspect));
                } else {
                    size = new Pair((int)((double)getHeight() * videoAspect), getHeight());
                }
                int width = size.getFirst();
                int height = size.getSecond();
                // Centering with integer division: the fit example gives top (1920-607)/2 = 656,
                // and the fill example gives left (1080-3413)/2 = -1166.
                videoLeft = (getWidth() - width) / 2;
                videoTop = (getHeight() - height) / 2;
                videoRight = videoLeft + width;
                videoBottom = videoTop + height;
                layoutReady = true;
                try {
                    IVLCVout vlcVout = mp.getVLCVout();
                    if (vlcVout != null) {
                        // The VLC window is sized to the video rectangle, not to the whole view.
                        vlcVout.setWindowSize(width, height);
                    }
                } catch (Throwable ignored) {}
                // A null aspect ratio and a scale of 0 let VLC scale to the window size just set
                // instead of applying its own ratio; failures are ignored.
                try { mp.setAspectRatio(null); } catch (Throwable ignored) {}
                try { mp.setScale(0f); } catch (Throwable ignored) {}
                applyLayout();
                handler.post(new PlayerRunnable(this, 4));
            } else {
                // The counter resets on success and at each start, so every new measurement gets 30 tries.
                int retry = sizeRetryCount;
                // That is up to 30 retries 100 ms apart, about 3 s. After that nothing retries
                // until the next start or size change.
                if (retry < 30) {
                    sizeRetryCount = retry + 1;
                    handler.postDelayed(new PlayerRunnable(this, 3), 100);
                }
            }
        }
    }
    public final void applyLayout() {
        // Until a rectangle exists, or if it has zero size, the surfaces keep whatever bounds
        // VLCVideoLayout gave them.
        if (layoutReady) {
            int width = videoRight - videoLeft;
            int height = videoBottom - videoTop;
            if (width > 0 && height > 0) {
                layoutSurfaces(width, height, this, videoLayout);
            }
        }
    }
    public final void releasePlayer() {
        entitlementGuard.reset();
        MediaPlayer mp = mediaPlayer;
        LibVLC vlc = libVlc;
        // The fields are cleared first, so later callbacks see no player, and a second call finds
        // both null and only cancels the timers.
        mediaPlayer = null;
        libVlc = null;
        cancelExpiryCheck();
        cancelTokenRecheck();
        if (mp == null && vlc == null) {
        } else {
            ParcelFileDescriptor fd;
            if (mp != null) {
                // The listener is removed first so that no further events reach this view. Volume,
                // pause and view detaching are done on the calling thread before the native
                // objects are handed off.
                try { mp.setEventListener(null); } catch (Throwable ignored) {}
                try { mp.setVolume(0); } catch (Throwable ignored) {}
                try { if (mp.isPlaying()) mp.pause(); } catch (Throwable ignored) {}
                try { mp.detachViews(); } catch (Throwable ignored) {}
            }
            fd = mediaFd;
            mediaFd = null;
            // Either mp or vlc may be null here; the remaining teardown runs later on the shared
            // executor, together with the descriptor.
            playbackExecutor.execute(new PlayerReleaseTask(2, mp, vlc, fd));
        }
    }
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Only one layoutRunnable is queued at a time, however many size changes arrive.
            if (!layoutPending) {
                layoutPending = true;
                this.post(layoutRunnable);
            }
            // The whole view first, so the video rectangle set by updateAspectRatio wins when known.
            try {
                MediaPlayer mp = mediaPlayer;
                if (mp != null) {
                    IVLCVout vlcVout = mp.getVLCVout();
                    if (vlcVout != null) {
                        vlcVout.setWindowSize(w, h);
                    }
                }
            } catch (Throwable ignored) {}
            // Recomputes the rectangle for the new size, which overrides the full-view window size
            // set just above when the track size is known.
            updateAspectRatio();
        }
    }
    @Override
    public final void requestLayout() {
        super.requestLayout();
        // Same coalescing as onSizeChanged: one queued layoutRunnable at most. The ViewGroup
        // constructor calls this before layoutRunnable is assigned.
        if (!layoutPending && layoutRunnable != null) {
            layoutPending = true;
            this.post(layoutRunnable);
        }
    }
    public final void seekToSeconds(float seconds) {
        MediaPlayer mp = mediaPlayer;
        if (mp == null) {
        } else {
            // Seconds become milliseconds: 12.5 gives 12500.
            long timeMs = (long)(seconds * 1000f);
            // The target is clamped to the length only when the length is known (above 0);
            // otherwise it is passed through as is.
            if (mp.getLength() > 0L) {
                long length = mp.getLength();
                if (timeMs > length) {
                    timeMs = length;
                }
            }
            mp.setTime(timeMs);
        }
    }
    public final void setSource(ReadableMap source) {
        // A null source, or a missing or empty url, leaves the current playback untouched.
        if (source == null) {
        } else {
            String url = source.hasKey("url") ? source.getString("url") : null;
            if (url != null && url.length() != 0) {
                // Each optional field becomes null when it is missing or explicitly null.
                String token = source.hasKey("entitlementToken") && !source.isNull("entitlementToken") ? source.getString("entitlementToken") : null;
                String sub = source.hasKey("entitlementSub") && !source.isNull("entitlementSub") ? source.getString("entitlementSub") : null;
                String rewarded = source.hasKey("rewardedPlaybackHandle") && !source.isNull("rewardedPlaybackHandle") ? source.getString("rewardedPlaybackHandle") : null;
                boolean live = source.hasKey("isLive") && !source.isNull("isLive") && source.getBoolean("isLive");
                // Tracks whether only the entitlement inputs differ; it is used only when nothing
                // that needs a restart has changed.
                boolean entitlementChanged = !StringChecks.areEqual(entitlementToken, token) || !StringChecks.areEqual(entitlementSub, sub) || !StringChecks.areEqual(rewardedHandle, rewarded) || isLive != live;
                // Insertion order is kept, and headers with null values are skipped.
                Map newHeaders = new LinkedHashMap();
                if (source.hasKey("headers") && !source.isNull("headers")) {
                    ReadableMap headersMap = source.getMap("headers");
                    if (headersMap != null) {
                        ReadableMapKeySetIterator iterator = headersMap.keySetIterator();
                        while (iterator.hasNextKey()) {
                            String key = iterator.nextKey();
                            String value = headersMap.getString(key);
                            if (value != null) {
                                newHeaders.put(key, value);
                            }
                        }
                    }
                }
                // Assigned at once, but a new start position alone does not restart playback; it
                // applies at the next start.
                startPosition = source.hasKey("startPosition") && !source.isNull("startPosition") ? (float)source.getDouble("startPosition") : 0.0f;
                List newSubtitles = EmptyLists.EMPTY;
                if (source.hasKey("externalSubtitles") && !source.isNull("externalSubtitles")) {
                    ReadableArray subtitlesArray = source.getArray("externalSubtitles");
                    if (subtitlesArray != null) {
                        ArrayList subtitles = new ArrayList();
                        int size = subtitlesArray.size();
                        for (int index = 0; index < size; ++index) {
                            ReadableMap subtitle = subtitlesArray.getMap(index);
                            if (subtitle != null) {
                                String subUrl = subtitle.hasKey("url") ? subtitle.getString("url") : null;
                                if (subUrl != null && subUrl.length() != 0) {
                                    // A subtitle without an id gets index + 20000, so the third
                                    // entry gets 20002. Entries with no url are dropped.
                                    int id = subtitle.hasKey("id") && !subtitle.isNull("id") ? subtitle.getInt("id") : index + 20000;
                                    String iso = subtitle.hasKey("iso") ? subtitle.getString("iso") : null;
                                    String name = subtitle.hasKey("name") ? subtitle.getString("name") : null;
                                    subtitles.add(new ExternalSubtitle(subUrl, iso, id, name));
                                }
                            }
                        }
                        newSubtitles = subtitles;
                    }
                }
                externalSubtitles = newSubtitles;
                // Joins the list with "|" separators, using the key that KeySelector picks for
                // each item, so that equal lists give equal strings for the comparison below.
                String newSubtitlesKey = ListUtils.join((Iterable)newSubtitles, "|", (CharSequence)null, (CharSequence)null, new KeySelector(21), 30);
                boolean newPreview = source.hasKey("isPreview") && !source.isNull("isPreview") && source.getBoolean("isPreview");
                // mute and audioPassthrough both default to true when missing or null.
                boolean newMuted = source.hasKey("mute") && !source.isNull("mute") ? source.getBoolean("mute") : true;
                boolean newAudioPassthrough = source.hasKey("audioPassthrough") && !source.isNull("audioPassthrough") ? source.getBoolean("audioPassthrough") : true;
                ProxyConfig newProxy = null;
                if (source.hasKey("proxy") && !source.isNull("proxy")) {
                    ReadableMap proxyMap = source.getMap("proxy");
                    if (proxyMap != null) {
                        String host = proxyMap.hasKey("host") ? proxyMap.getString("host") : null;
                        int port = proxyMap.hasKey("port") && !proxyMap.isNull("port") ? proxyMap.getInt("port") : 0;
                        // A proxy is kept only with a non-empty host and a port from 1 to 65535;
                        // otherwise none is used. Only the protocol "socks5" selects SOCKS, and
                        // anything else is treated as HTTP.
                        if (host != null && host.length() != 0 && 1 <= port && port < 65536) {
                            boolean socks = StringChecks.areEqual(proxyMap.hasKey("protocol") ? proxyMap.getString("protocol") : null, "socks5");
                            String username = proxyMap.hasKey("username") && !proxyMap.isNull("username") ? proxyMap.getString("username") : null;
                            String password = proxyMap.hasKey("password") && !proxyMap.isNull("password") ? proxyMap.getString("password") : null;
                            newProxy = new ProxyConfig(host, port, socks, username, password);
                        }
                    }
                }
                // The value is truncated toward zero, so 2.7 gives 2, and a negative value is
                // clamped to 0.
                int newMinBufferSeconds = !source.hasKey("minBufferDurationSecond") || source.isNull("minBufferDurationSecond") ? 0 : (int)source.getDouble("minBufferDurationSecond");
                if (newMinBufferSeconds < 0) {
                    newMinBufferSeconds = 0;
                }
                minBufferSeconds = newMinBufferSeconds;
                HashMap<String, Object> styleValues = null;
                ReadableMap styleMap;
                // The subtitle style is read only for non-preview sources; a preview always gets a
                // null style.
                if (!newPreview && source.hasKey("subtitleStyle") && !source.isNull("subtitleStyle") && (styleMap = source.getMap("subtitleStyle")) != null) {
                    styleValues = styleMap.toHashMap();
                }
                SubtitleStyle newSubtitleStyle = newPreview ? null : SubtitleStyles.parse(styleValues);
                subtitleStyle = newSubtitleStyle;
                // minBufferSeconds, subtitleStyle and startPosition are assigned above but not
                // compared here, so changing them alone does not restart playback.
                boolean playbackChanged = !StringChecks.areEqual(sourceUrl, url) || !StringChecks.areEqual(headers, newHeaders) || !StringChecks.areEqual(proxyConfig, newProxy) || preview != newPreview || muted != newMuted || audioPassthrough != newAudioPassthrough || !StringChecks.areEqual(subtitlesKey, newSubtitlesKey);
                if (playbackChanged) {
                    entitlementToken = token;
                    entitlementSub = sub;
                    rewardedHandle = rewarded;
                    isLive = live;
                    sourceUrl = url;
                    headers = newHeaders;
                    proxyConfig = newProxy;
                    preview = newPreview;
                    muted = newMuted;
                    audioPassthrough = newAudioPassthrough;
                    subtitlesKey = newSubtitlesKey;
                    long generation = sourceGeneration + 1L;
                    sourceGeneration = generation;
                    boolean localSource = StringPrefixes.startsWith(url, "/", false) || StringPrefixes.startsWith(url, "content://", false);
                    boolean hadPlayer = mediaPlayer != null;
                    // The old player is released before the entitlement check, so a failed check
                    // leaves no player running.
                    releasePlayer();
                    handler.removeCallbacks(stallCheck);
                    handler.removeCallbacks(errorRunnable);
                    resumePending = false;
                    ended = false;
                    errorReported = false;
                    timeoutHandled = false;
                    // With false, a failed check flags the view and emits an error but does not
                    // bump the generation again.
                    if (!checkEntitlement(false)) {
                    } else {
                        // Give the previous remote player time to shut down before reconnecting.
                        if (hadPlayer && !localSource && !newPreview) {
                            // The delayed runnable carries this generation, so a newer source that
                            // arrives within the 1500 ms supersedes it.
                            handler.postDelayed(new GenerationRunnable(this, generation, 4), 1500);
                        } else {
                            startPlayback(generation);
                        }
                    }
                } else if (entitlementChanged) {
                    entitlementToken = token;
                    entitlementSub = sub;
                    rewardedHandle = rewarded;
                    isLive = live;
                    // Only the entitlement changed, so playback is not restarted; with true, an
                    // invalid token still releases the player through reportEntitlementError.
                    checkEntitlement(true);
                }
            }
        }
    }
}
