/*
 * Robolectric tests of VideoPlayerView, fed through setSource with JavaOnlyMap sources. The libVLC
 * objects it builds record their options, media options and commands, and its reactContext records
 * JS calls, so each test reads those lists after setSource, a layout, or a timed idle of the main
 * looper. Together they cover which source changes rebuild the player, how caching, headers, proxy
 * and subtitle style become options, the entitlement gate on remote URLs, the fitted video
 * rectangle, seeks, and release on playbackExecutor.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    // Only local sources play without a valid token; file:// is local for the gate only.
    static final String URL = "https://h/x.m3u8";
    static final String PATH = "/sdcard/a.mp4";
    static final String FILE = "file:///sdcard/b.mp4";

    /**
     * Serves a read-only descriptor on a new empty temp file for any URI; the local-media test
     * registers it under authority "auth".
     */
    public static class Provider extends ContentProvider {
        @Override public ParcelFileDescriptor openFile(Uri u, String m) {
            try { return ParcelFileDescriptor.open(File.createTempFile("med", null), ParcelFileDescriptor.MODE_READ_ONLY); } catch (Exception e) { throw new RuntimeException(e); }
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    VideoPlayerView view;

    @Before
    public void setUp() {
        view = newView();
    }

    static VideoPlayerView newView() {
        VideoPlayerView v = new VideoPlayerView(new PlayerViewContext(RuntimeEnvironment.getApplication()));
        // Id 42 is the first value of each JS event the view sends, as assertOnlyError expects.
        v.setId(42);
        return v;
    }

    static JavaOnlyMap map(Object... entries) { return JavaOnlyMap.of(entries); }

    void set(Object... source) { view.setSource(map(source)); }

    static VideoPlayerView play(Object... source) {
        VideoPlayerView v = newView(); v.setSource(map(source)); return v;
    }

    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static void assertOnlyError(VideoPlayerView v, int code, String error) {
        assertEquals(1, v.reactContext.jsCalls.size());
        assertEquals(Arrays.asList(42, "onVideoError", map("code", code, "error", error)), Arrays.asList(v.reactContext.jsCalls.get(0)));
    }

    @Test
    public void localStreamStarts() {
        set("url", PATH, "minBufferDurationSecond", 3.7);
        MediaPlayer mp = view.mediaPlayer;
        // A minimum buffer of 3.7 s gives 3000 for each of the network, file and live caching
        // options.
        assertEquals(Arrays.asList("--network-caching=3000", "--file-caching=3000", "--live-caching=3000"), mp.libVLC.options);
        // A plain path is opened as a file Uri.
        assertEquals(Uri.fromFile(new File(PATH)), mp.media.uri);
        assertEquals(100, mp.volume);
        assertEquals(Arrays.asList("attachViews", "play"), mp.commands);
        assertTrue(view.reactContext.jsCalls.isEmpty());
        idle(10500); // the stall check resumes a still clock once
        assertEquals("play", mp.commands.get(2));
    }

    @Test
    public void onlyPlaybackChangesRestartAndANonLocalRestartWaits() {
        set("url", PATH);
        MediaPlayer first = view.mediaPlayer;
        set("url", PATH, "startPosition", null, "minBufferDurationSecond", -2, "isLive", true);
        view.setSource(null);
        set("url", "");
        // None of these calls replaces the player: the url stays PATH, and a null source and an
        // empty url are ignored, yet isLive is still taken from the second call.
        assertSame(first, view.mediaPlayer);
        assertTrue(view.isLive);

        set("url", FILE);
        // A url change restarts playback, taking the generation from 1 to 2.
        assertEquals(2, view.sourceGeneration);
        idle(1499);
        assertNull(view.mediaPlayer);
        idle(1);
        assertEquals("--network-caching=1500", view.mediaPlayer.libVLC.options.get(0));
    }

    @Test
    public void headersAndProxyBecomeMediaOptions() {
        set("url", PATH, "headers", map("A", "1", "B", null),
                "proxy", map("host", "p", "port", 8080, "protocol", "socks5", "username", "u"));
        // Header B, being null, is left out; with protocol socks5 the proxy becomes socks options,
        // and a missing password is written empty.
        assertEquals(Arrays.asList(":http-header=A: 1", ":socks=p:8080", ":socks-user=u", ":socks-pwd="), view.mediaPlayer.media.options);
        VideoPlayerView http = play("url", PATH, "proxy", map("host", "p", "port", 3128, "username", "u", "password", "pw"));
        // Without a protocol it becomes an HTTP proxy with the user before the host, and a null
        // port below drops the proxy entirely.
        assertEquals(Arrays.asList(":http-proxy=u@p:3128", ":http-proxy-pwd=pw"), http.mediaPlayer.media.options);
        VideoPlayerView bad = play("url", PATH, "proxy", map("host", "p", "port", null));
        assertTrue(bad.mediaPlayer.media.options.isEmpty());
    }

    @Test
    public void mutedPreviewUsesFixedOptionsAndStartsAtOnce() {
        set("url", FILE);
        set("url", FILE, "isPreview", true, "mute", true, "startPosition", 5,
                "externalSubtitles", JavaOnlyArray.of(map("url", "s1.srt")));
        MediaPlayer mp = view.mediaPlayer;
        // A muted preview uses a fixed list of 11 options ending in --no-audio, turns off hardware
        // decoding, ignores external subtitles and sets volume 0.
        assertEquals(11, mp.libVLC.options.size());
        assertEquals("--no-audio", mp.libVLC.options.get(10));
        assertFalse(mp.media.hwDecoderEnabled);
        assertTrue(mp.media.slaves.isEmpty());
        assertEquals(0, mp.volume);
        idle(11000); // no seek, no stall check resuming the still clock
        assertEquals(Arrays.asList("attachViews", "play"), mp.commands);
    }

    @Test
    public void subtitlesAndTheirStyleFollowTheViewHeight() {
        view.layout(0, 0, 1920, 1080);
        set("url", PATH, "subtitleStyle", map("fontSize", 18, "margin", 10, "bold", true, "color", 0xFFFF00, "backgroundOpacity", 128),
                "externalSubtitles", JavaOnlyArray.of(map("url", "s1.srt", "iso", "fr"), map("url", "")));
        // The first subtitle gets id 20000, and the entry with an empty url is skipped, leaving
        // one slave.
        assertEquals(20000, ((ExternalSubtitle) view.externalSubtitles.get(0)).id);
        IMedia.Slave slave = view.mediaPlayer.media.slaves.get(0);
        assertEquals(Arrays.asList(1, 0, 4, "s1.srt"), Arrays.asList(view.mediaPlayer.media.slaves.size(), slave.type, slave.priority, slave.uri));
        // At this 1080 px height fontSize 18 is written as 12 and margin 10 as 50, while color
        // 0xFFFF00 is written in decimal as 16776960.
        assertEquals(Arrays.asList("--freetype-rel-fontsize=12", "--freetype-bold", "--freetype-color=16776960",
                "--freetype-background-color=0", "--freetype-background-opacity=128", "--sub-margin=50"),
                view.mediaPlayer.libVLC.options.subList(3, 9));
        set("url", PATH, "externalSubtitles", JavaOnlyArray.of(map("url", "s2.srt")));
        // Changing only the subtitle list is a restart too.
        assertEquals(2, view.sourceGeneration);
    }

    @Test
    public void remoteStreamWithoutAValidTokenIsRefused() throws Exception {
        // Forged: the app's key id, signed with the test's own key.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // Header and payload are base64url without padding, joined by a dot: the JWS signing input
        // the signature covers.
        String body = b64.encodeToString("{\"alg\":\"RS256\",\"kid\":\"prod-v1\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString("{\"exp\":4102444800}".getBytes(StandardCharsets.UTF_8));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        signer.update(body.getBytes(StandardCharsets.US_ASCII));
        String[] tokens = {null, "bad", body + "." + b64.encodeToString(signer.sign())}, reasons = {"missing", "malformed", "signature"};
        for (int i = 0; i < 3; i++) {
            VideoPlayerView v = play("url", URL, "entitlementToken", tokens[i]);
            assertNull(v.mediaPlayer);
            assertOnlyError(v, 8, "[entitlement_invalid]");
            // The log grows across iterations, so entry i belongs to token i.
            assertEquals("token invalide: " + reasons[i], ShadowLog.getLogsForTag("Entitlement").get(i).msg);
        }
    }

    @Test
    public void remoteSourceWithoutTokenStopsPlaybackAndErrsOnce() {
        set("url", PATH);
        MediaPlayer mp = view.mediaPlayer;
        set("url", URL);
        set("url", URL, "entitlementToken", "bad"); // token-only change: fail=true
        // Three sources give three generations; the second and third are both refused, yet only
        // one error event is sent in all.
        assertEquals(3, view.sourceGeneration);
        assertNull(view.mediaPlayer);
        // The local player is detached when the refused remote source replaces it.
        assertTrue(mp.commands.contains("detachViews"));
        assertOnlyError(view, 8, "[entitlement_invalid]");
    }

    @Test
    public void videoRectangleFitsFillsOrStretches() {
        set("url", PATH);
        MediaPlayer mp = view.mediaPlayer;
        IMedia.VideoTrack track = mp.videoTrack = new IMedia.VideoTrack();
        track.width = 720; track.height = 576;
        track.sarNum = 16; track.sarDen = 15;
        // The size comes after the track: the rectangle, not the view, is the window.
        view.layout(0, 0, 1920, 1080);
        // 720 × 16/15 = 768 wide over 576 high is 4:3; fitted into 1920 × 1080 that is 1440 ×
        // 1080, centered at left (1920 − 1440) / 2 = 240.
        assertEquals(Arrays.asList(1440, 1080), Arrays.asList(mp.vout.width, mp.vout.height));
        android.view.View surface = view.videoLayout.getChildAt(0);
        assertEquals(Arrays.asList(240, 1440), Arrays.asList(surface.getLeft(), surface.getMeasuredWidth()));

        view.resizeMode = "aspect_fill";
        mp.eventListener.onEvent(new MediaPlayer.Event(MediaPlayer.Event.Vout));
        // After the Vout event, aspect_fill covers the width instead: 1920 × 3/4 = 1440 high, at
        // top (1080 − 1440) / 2 = −180.
        assertEquals(Arrays.asList(-180, 1440), Arrays.asList(surface.getTop(), surface.getHeight()));
        view.resizeMode = "aspect_to_fill";
        view.updateAspectRatio();
        // aspect_to_fill stretches the output to the whole view.
        assertEquals(Arrays.asList(1920, 1080), Arrays.asList(mp.vout.width, mp.vout.height));
    }

    @Test
    public void videoRectangleSurvivesAChildsLayoutRequest() {
        set("url", PATH);
        IMedia.VideoTrack track = view.mediaPlayer.videoTrack = new IMedia.VideoTrack();
        track.width = 720; track.height = 576;
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        idle(100);
        // libVLC asks for a layout when its surfaces change; the window's pass then fills the view.
        View surface = view.videoLayout.getChildAt(0);
        surface.requestLayout();
        idle(100);
        // 720 × 576 fitted to this view's 320 px width is 320 × 256, and a top of 107 centers it
        // with 107 px below as well.
        assertEquals("0,107 320x256", surface.getLeft() + "," + surface.getTop() + " " + surface.getWidth() + "x" + surface.getHeight());
    }

    @Test
    public void sizeRetriesStopAfterThirtyAndRestartWithTheNextSource() {
        set("url", PATH);
        view.updateAspectRatio();
        idle(5000);
        // With no video track the size retries go on being scheduled but stop at 30 within 5 s.
        assertEquals(30, view.sizeRetryCount);
        set("url", "/sdcard/c.mp4");
        // A new source starts the count again.
        assertEquals(0, view.sizeRetryCount);
    }

    @Test
    public void seeksAreCappedAtTheLength() {
        view.seekBy(10, true); // no player: nothing
        set("url", PATH);
        MediaPlayer mp = view.mediaPlayer;
        mp.length = 10000;
        view.seekToSeconds(12.5f);
        mp.length = -1;
        view.seekToSeconds(12.5f);
        mp.time = 5000;
        view.seekBy(10, false);
        view.seekBy(0, true);
        // 12.5 s is capped at the 10000 ms length, but a length of −1 leaves 12500 uncapped.
        assertEquals(Arrays.asList("setTime:10000", "setTime:12500", "setTime:0", "setTime:1000"), mp.commands.subList(2, 6));
    }

    @Test
    public void localMediaOpensDescriptorsSkipsEntitlementAndIsReleasedOnTheWorker() throws Exception {
        Robolectric.buildContentProvider(Provider.class).create("auth");
        set("url", "content://auth/x", "entitlementToken", "bad");
        MediaPlayer mp = view.mediaPlayer;
        ParcelFileDescriptor fd = view.mediaFd;
        // The media plays from the provider's descriptor, kept in mediaFd.
        assertSame(fd.getFileDescriptor(), mp.media.fd);
        view.releasePlayer();
        assertEquals(Arrays.asList(null, null, null, null, 0), Arrays.asList(view.mediaPlayer, view.libVlc, view.mediaFd, mp.eventListener, mp.volume));
        // Pause and detach happen at once on the calling thread.
        assertEquals(Arrays.asList("attachViews", "play", "pause", "detachViews"), new ArrayList<>(mp.commands).subList(0, 4));
        // Release of player, libVLC and descriptor is checked only after an empty task on
        // playbackExecutor has completed.
        VideoPlayerView.playbackExecutor.submit(() -> { }).get();
        assertTrue(mp.released && mp.libVLC.released);
        assertFalse(fd.getFileDescriptor().valid());

        VideoPlayerView missing = play("url", "content://missing/x");
        // When no provider answers, the media stays null and a single error with code 1 is sent.
        assertNull(missing.mediaPlayer.media);
        assertOnlyError(missing, 1, "Local media unavailable");
    }
}
