/*
 * Robolectric tests that build the app's React host through MainApplication, check the shape of
 * its package list, and then exercise the view managers and native modules that list produces.
 * packages() is the shared entry point: it fetches the host, checks that a TaskInvoker on the app
 * returns that same instance, and asserts the first and last entries, so every lookup through it
 * re-checks the list. viewManager() and module() search what the packages create by name. call()
 * drives a module method by reflection and blocks on a Result promise. resetHost() clears
 * HostHolder.instance before each test.
 */
package com.norverix.seeclap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.norverix.seeclap.devicehandoff.DeviceHandoffModule;
import com.norverix.seeclap.playlisturltest.PlaylistUrlTestModule;
import com.norverix.seeclap.relay.RelayModule;
import com.norverix.seeclap.thumbnail.ThumbnailExtractorModule;
import com.rnwhisper.RNWhisperPackage;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.videolan.libvlc.MediaPlayer;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    /**
     * The cast requires Robolectric to have created a MainApplication; the context below and every
     * ThemedReactContext in these tests are built from it.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * A context of the test's own, separate from any the host starts, handed to every package and
     * module created here.
     */
    private final ReactApplicationContext react = new ReactApplicationContext(app);

    @Before
    public void resetHost() {
        // A static field survives from one test to the next in the same JVM, so a host built under
        // the television qualifier could otherwise leak into a default-device test.
        HostHolder.instance = null;
    }

    /** The host's package list, checking it is built once and ends with JsLoader(6). */
    private List<?> packages() {
        // The cast assumes the runtime ReactHostImpl, whose delegate field holds the package list
        // read below.
        ReactHostImpl host = (ReactHostImpl) app.getReactHost();
        // assertSame rather than assertEquals: the task must hand back this exact object, not an
        // equal one.
        assertSame(host, new TaskInvoker(app, 3).invoke());
        List<?> list = ((HostDelegate) host.delegate).packages;
        assertTrue(list.get(0) instanceof SplashScreenPackage);
        // The last entry is cast before its kind is compared, so a list ending in anything else
        // fails with ClassCastException rather than an assertion message.
        assertEquals(6, ((JsLoader) list.get(list.size() - 1)).kind);
        return list;
    }

    @Test
    public void hostListsThePackagesAndTheAppModules() {
        List<?> list = packages();
        // 85 entries on a default device, against 81 in the television test below.
        assertEquals(85, list.size());
        assertTrue(list.get(75) instanceof RecyclerViewLoader);
        List<String> names = new ArrayList<>();
        // Index 51 is the package that creates the app's own modules; module() uses the same
        // index, so inserting a package earlier in the list breaks both.
        for (ReactContextBaseJavaModule module : ((DefaultPackage) list.get(51)).createNativeModules(react)) names.add(module.getName());
        // List equality is positional, so the package must create the modules in exactly this
        // order.
        assertEquals(Arrays.asList("SeeClapShapeMorph", "SeeClapTouchFlight", "DeviceHandoff", "MediaFiles", "PlaylistUrlTest",
                "Relay", "ThumbnailExtractor"), names);
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionDropsMicrophonePackages() {
        List<?> list = packages();
        // Four entries fewer than the default 85, and no entry anywhere may be an
        // RNWhisperPackage.
        assertEquals(81, list.size());
        assertFalse(list.stream().anyMatch(p -> p instanceof RNWhisperPackage));
        // With the shorter list, index 75 holds a LocationModulePackage of kind 24, where the
        // default list has a RecyclerViewLoader.
        assertEquals(24, ((LocationModulePackage) list.get(75)).kind);
    }

    /**
     * Walks the packages in host order and returns the first view manager with the name; every
     * entry is cast to AppPackage, so any entry that isn't one throws ClassCastException before a
     * later match is reached.
     */
    private SimpleViewManager<?> viewManager(String name) {
        for (Object p : packages()) {
            for (SimpleViewManager<?> m : ((AppPackage) p).createViewManagers(react)) if (m.getName().equals(name)) return m;
        }
        throw new AssertionError(name + " not in the host's packages");
    }

    @Test
    public void playerViewPlaysItsSourceSeeksAndReleases() {
        BaseComponent manager = (BaseComponent) viewManager("VideoPlayerView");
        VideoPlayerView view = manager.createViewInstance(new ThemedReactContext(app));
        // The url is a plain path; the player's media must then carry the file URI built from that
        // path.
        manager.setSource(view, JavaOnlyMap.of("url", "/sdcard/a.mp4"));
        MediaPlayer player = view.mediaPlayer;
        assertEquals(Uri.fromFile(new File("/sdcard/a.mp4")), player.media.uri);
        // A known current time of 5000 ms, so the relative seek has a fixed start.
        player.time = 5000;
        // 10 seconds on from 5000 ms gives 15000, which the command log below records as
        // setTime:15000.
        manager.receiveCommand(view, "seekBy", JavaOnlyArray.of(10, true));
        // Dropping the view has to pause and then detach the player after the seek.
        manager.onDropViewInstance(view);
        // Only the first five commands are compared, so anything recorded after detachViews is
        // ignored.
        assertEquals(Arrays.asList("attachViews", "play", "setTime:15000", "pause", "detachViews"), new ArrayList<>(player.commands).subList(0, 5));
    }

    @Test
    public void railViewShowsCardsFromPropsAndSendsTheSettleToJs() {
        CardRailViewManager manager = (CardRailViewManager) viewManager("CardRailView");
        CardRailView rail = manager.createViewInstance(new ThemedReactContext(app));
        // This id is the first element of every event the rail sends to JS, as the assertion below
        // shows.
        rail.setId(7);
        manager.setItems(rail, JavaOnlyArray.of(JavaOnlyMap.of("key", "a", "title", "A"), JavaOnlyMap.of("key", "b", "title", "B")));
        // Details are keyed by item key, so only card b gets a description.
        manager.setCardDetails(rail, JavaOnlyMap.of("b", JavaOnlyMap.of("description", "About B")));
        manager.setCardStyle(rail, JavaOnlyMap.of("cardWidth", 100, "cardHeight", 120, "cardSpacing", 20));
        // The rail sits in a real activity window that has focus, so that D-pad key events can
        // move focus between its cards.
        Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get().setContentView(rail);
        // Lets posted layout and up to a second of animation run before any key is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first D-pad press focuses the first card, the second moves on to the next.
        for (int i = 0; i < 2; i++) rail.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each call to JS is recorded as an array; only the most recent one is checked.
        List<Object[]> sent = rail.reactContext.jsCalls;
        // Two presses leave card index 1, key b, focused, so the last event is onItemSettle for
        // view 7 with that index and key.
        assertEquals(Arrays.asList(7, "onItemSettle", JavaOnlyMap.of("index", 1, "key", "b")), Arrays.asList(sent.get(sent.size() - 1)));
        // The second title view shows B, and the shared subtitle shows the description given for
        // b.
        assertEquals("B About B", rail.titleViews[1].getText() + " " + rail.subtitle.getText());
    }

    /** The app module of that name, as the host's package list makes it. */
    private Object module(String name) {
        // Each call asks package 51 for its module list again; findFirst().get() throws
        // NoSuchElementException when no module has the name.
        return ((DefaultPackage) packages().get(51)).createNativeModules(react).stream().filter(m -> m.getName().equals(name)).findFirst().get();
    }

    /**
     * A Promise backed by a CompletableFuture, so the test thread can block until a module settles
     * it. A rejection keeps only the message, and get() then throws ExecutionException.
     */
    static class Result extends CompletableFuture<Object> implements Promise {
        public void resolve(Object v) {
            complete(v);
        }

        public void reject(String code, String message) {
            completeExceptionally(new Exception(message));
        }
    }

    /**
     * Invokes every public method with this name, passing the arguments followed by a fresh
     * Result, so the target must take its promise last. An overload with another arity would make
     * invoke throw IllegalArgumentException.
     */
    private static Object call(Object module, String method, Object... args) throws Exception {
        Result result = new Result();
        List<Object> all = new ArrayList<>(Arrays.asList(args));
        all.add(result);
        for (java.lang.reflect.Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method)) m.invoke(module, all.toArray());
        }
        // Waits at most ten seconds; a module that never settles fails with TimeoutException.
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void playlistUrlTest() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress() below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "#EXTM3U\n".getBytes();
            // Every path answers 200 with a one-line playlist body, except /gone, which answers
            // 404.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/gone") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        PlaylistUrlTestModule module = (PlaylistUrlTestModule) module("PlaylistUrlTest");
        try {
            // The three answers cover the outcomes: ok for the 200, http_404 for the 404, and
            // unreachable for the file URL.
            assertEquals("ok", call(module, "test", base + "/list.m3u"));
            assertEquals("http_404", call(module, "test", base + "/gone"));
            assertEquals("unreachable", call(module, "test", "file:///list.m3u"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
        assertNull(new TaskInvoker(module, 8).invoke());
    }

    @Test
    public void relayMediaThumbnailAndHandoffStatus() throws Exception {
        // getDirectory must resolve with a path that already exists as a directory.
        assertTrue(new File((String) call(new RelayModule(react), "getDirectory")).isDirectory());
        // A file:// URI is read decoded, so the module's own answer resolves again.
        File clip = new File(app.getFilesDir(), "media/v 1.mp4");
        // The space in the name is what the URI round trip below depends on. Both calls return
        // false if the file or folder already exists, and that fails the test.
        assertTrue(clip.getParentFile().mkdirs() && clip.createNewFile());
        Object media = module("MediaFiles"), clipUri = call(media, "resolvePath", "media/v 1.mp4");
        assertEquals(clipUri, call(media, "resolvePath", clipUri));
        ThumbnailExtractorModule thumbnails = (ThumbnailExtractorModule) module("ThumbnailExtractor");
        // One 4×4 frame registered at 2,000,000 µs, which is the 2000 ms the extract calls below
        // ask for.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("/v 1.mp4"), 2000000, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Both forms name the same file; the frame is registered under the plain path only.
        for (String source : List.of("/v 1.mp4", "file:///v%201.mp4")) {
            String uri = (String) call(thumbnails, "extract", source, 2000.0);
            // The module resolves with a URI to the image it wrote; a non-empty file is the check.
            assertTrue(new File(Uri.parse(uri).getPath()).length() > 0);
        }
        // No frame is registered for /v.mp4; invoking this request must give null.
        assertNull(new TaskInvoker(new ThumbnailRequest(thumbnails, "/v.mp4", 1), 29).invoke());
        WritableMap status = (WritableMap) call(new DeviceHandoffModule(react), "getStatus");
        // getStatus resolves with a map whose interactive entry is the int 1 in this environment.
        assertEquals(1, status.getInt("interactive"));
    }
}
