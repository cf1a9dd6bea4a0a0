/*
 * Tests that reach many small behaviours through one entry point: run builds a DispatchingLambda
 * from a kind number, a receiver and an argument, then invokes it at once. Each test sets up what
 * a kind works on and checks either the returned value or what callbacks appended to seen, in call
 * order. SwitchedFunction1 is driven the same way through its own kind numbers, and ConfigBundle
 * is called directly. Some kinds read process-wide state (the global route registry, the stream
 * filters, the processor list and the vendor extensions), which the tests overwrite before use.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.*;
import android.hardware.camera2.CameraManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.*;
import android.util.Size;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.modal.ReactModalHostManager.RequestCloseEvent;
import com.google.android.gms.cast.CastDevice;
import com.jalderix.nitro.image.*;
import com.norverix.seeclap.devicehandoff.DeviceHandoffModule;
import com.norverix.seeclap.mediafiles.MediaFilesModule;

import expo.modules.interfaces.imageloader.ImageLoaderInterface;

import java.io.*;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Each kind of DispatchingLambda and SwitchedFunction1; ConfigBundle's iteration and merge. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Callback log; JUnit builds a new instance for each test, so the log starts empty every time.
     */
    private final List<Object> seen = new ArrayList<>();

    private static Object run(int kind, Object receiver, Object argument) {
        return new DispatchingLambda(kind, receiver, argument).invoke();
    }

    private static LinkedHashMap<Object, Object> map(Object... kv) {
        LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
        // Alternating key and value go into an insertion-ordered map; an odd count reads past the
        // end of the array and throws.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void passThroughKinds() throws Exception {
        ActionInput in = new ActionInput();
        // Kind 0 forwards the input to the callback and returns Unit.
        assertEquals(UnitValue.INSTANCE, run(0, new KindedCallback((Function1<Object, Object>) seen::add, 0), in));
        WeakReference<Object> ref = new WeakReference<>(in);
        // Kind 1 wraps the very same reference it was given.
        assertSame(ref, ((WeakRefTask) run(1, new RefOwner() {}, ref)).ref);
        var registry = new TypeRegistry();
        registry.entries.putAll(map(String.class, 1, Integer.class, 2));
        run(7, registry, String.class);
        // Kind 7 removes the entry for the argument's class and keeps the rest.
        assertEquals(Set.of(Integer.class), registry.entries.keySet());
        var raw = new RawPixelData();
        var encoded = new EncodedImageData();
        assertSame(raw, ((HybridImageLoaderFactory.Loader) run(14, new HybridImageLoaderFactory(), raw)).source);
        // Kinds 14 and 15 build loaders for raw pixels and for encoded data, each keeping its
        // source.
        assertSame(encoded, ((HybridImageLoaderFactory.Loader) run(15, new HybridImageLoaderFactory(), encoded)).source);
        File clip = File.createTempFile("clip", ".mp4");
        var react = new ReactApplicationContext(app);
        // Kind 22 turns a file path into that file's Uri string.
        assertEquals(Uri.fromFile(clip).toString(), run(22, new MediaFilesModule(react), clip.getPath()));
        Canvas canvas = new Canvas();
        run(28, (CanvasDrawer) seen::add, canvas);
        assertEquals(List.of(in, canvas), seen);
        // Kind 11 trims the device id.
        assertEquals("tv-1", run(11, new DeviceHandoffModule(react), " tv-1 "));
    }

    @Test
    public void cameraCallbacksAreUnregistered() {
        CameraManager cm = app.getSystemService(CameraManager.class);
        Handler main = new Handler(Looper.getMainLooper());
        var cb = new CameraAvailabilityCallback() {
            @Override public void onCameraAvailable(String id) { seen.add(this); }
        };
        cm.registerAvailabilityCallback(cb, main);
        var w = new CameraAvailabilityWatcher[3];
        for (int i = 0; i < 3; i++) {
            cm.registerAvailabilityCallback(w[i] = new CameraAvailabilityWatcher() {
                @Override public void onCameraAvailable(String id) { seen.add(this); }
            }, main);
        }
        // Kinds 2, 3 and 4 each unregister one listener: directly on the manager, through the
        // monitor, and on the manager again.
        run(2, cm, cb);
        run(3, new CameraAvailabilityMonitor(cm), w[0]);
        run(4, cm, w[1]);
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Adding a camera posts availability callbacks to the main handler, and idle delivers
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the watcher that no kind removed is still notified.
        assertEquals(List.of(w[2]), seen);
    }

    @Test
    public void castConnectByDeviceId() {
        var events = new CastEvents() {
            @Override public void sendError(int code, String message) { seen.add(message); }
            @Override public void sendState(String state, Object d) { seen.add(d == null ? state : state + " " + ((ReadableMap) d).getString("id")); }
        };
        CastSessionHandle[] session = {null};
        var sessions = new CastSessions() {
            @Override public CastSessionHandle currentSession() { return session[0]; }
            @Override public void endCurrent(boolean stop) { seen.add("end"); }
        };
        RouteRegistry reg = RouteRegistry.global();
        Bundle extras = new Bundle();
        new CastDevice("__cast_nearby__:tv1").putInBundle(extras);
        // The global registry outlives single tests, so its routes and selection are reset here.
        reg.routes.clear();
        reg.routes.add(new RouteEntry(extras));
        reg.selected = null;
        var c = new CastConnector(reg, sessions, events);
        // No route matches tv2, so kind 6 reports an error that names the id.
        run(6, c, "tv2");
        run(6, c, "tv1");
        // A lookup for tv1 finds the one route and selects it.
        assertNotNull(reg.selected);
        run(6, c, "tv1");
        // Asking again for the selected device with no session starts a reconnect.
        assertTrue(c.reconnecting);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(c.reconnecting);
        session[0] = new CastSessionHandle() {
            @Override public CastDevice device() { return new CastDevice("tv1"); }
            @Override public boolean isConnected() { return true; }
        };
        // With a connected session on tv1, kind 6 reports a state that carries the device id.
        run(6, c, "tv1");
        assertEquals(List.of("Cast route not found for tv2", "disconnected", "end", "connecting", "connected tv1"), seen);
    }

    @Test
    public void bitmapKinds() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG is 3x2, so a width of 3 shows that the bytes were decoded.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://picker/p.png");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        assertEquals(3, ((Bitmap) run(8, app, uri)).getWidth());
        // A missing file surfaces as FileNotFoundException from kind 8.
        assertThrows(FileNotFoundException.class, () -> run(8, app, Uri.fromFile(new File("/gone/p.png"))));
        // A future that is also a BitmapFuture, which the registered loader hands back.
        class Loaded extends CompletableFuture<Object> implements BitmapFuture {}
        var context = new ModuleContextHolder();
        var module = new ImageModule(context);
        // With no image loader registered, kind 10 fails with MissingModuleException.
        assertThrows(MissingModuleException.class, () -> run(10, module, uri));
        Loaded ok = new Loaded(), failed = new Loaded();
        ok.complete(BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()));
        failed.completeExceptionally(new IOException());
        // The loader returns the good future only for the content uri's string and the failed one
        // for anything else.
        context.registry().services.byType.put(ImageLoaderInterface.class, (ImageLoaderInterface) url -> url.equals(uri.toString()) ? ok : failed);
        assertSame(ok.join(), run(10, module, uri));
        var e = assertThrows(ImageLoadException.class, () -> run(10, module, Uri.parse("file:///img/b.png")));
        // A failed load is rethrown as ImageLoadException, carrying the uri's path as a file.
        assertEquals("/img/b.png", e.file.getPath());
    }

    @Test
    public void slotTableLookupTracesTheFirstMatch() {
        Object target = new Object(), keyed = new Object();
        // Five ints per group, parent at 2 and first slot at 4: group 0 has slot 0, 1 (in 0) slots 1-2, 2 (in 1) slot 3.
        var table = new GroupTable(new int[]{0, 0, -1, 3, 0, 0, 0, 0, 2, 1, 0, 0, 1, 1, 3},
                new Object[]{null, null, keyed}, new Object[]{"a", "b", new KeyHolder(target), "c"});
        var lookup = new CompositionLookup(new SlotComposition(table, List.of("outer"), true));
        // The target sits at slot index 2, which is offset 1 in group 1 (slots 1-2); the trace
        // then climbs to group 0 and ends at the outer context.
        assertEquals("1:1 0:null outer", trace(run(9, lookup, target)));
        // keyed is the third entry of the other array, which belongs to group 2; the trace climbs
        // through 2, 1 and 0 with no slot offset.
        assertEquals("2:null 1:null 0:null outer", trace(run(9, lookup, keyed)));
        assertEquals("", trace(run(9, lookup, this)));
        // Every reader opened on the table has been closed again.
        assertEquals(0, table.readers);
    }

    private static String trace(Object result) {
        StringBuilder s = new StringBuilder();
        for (Object e : ((LookupResult) result).entries) {
            // Positions print as "group:slot" and other entries as themselves.
            s.append(s.length() > 0 ? " " : "").append(e instanceof GroupPosition ? ((GroupPosition) e).group + ":" + ((GroupPosition) e).slot : e);
        }
        return s.toString();
    }

    @Test
    public void bindingsStoreBeforeSubscribing() {
        var details = new DetailsFragment();
        details.activeChild = new ChildFragment();
        run(5, details, new ChildFragment());
        // Kind 5 keeps the active child when given a different child.
        assertNotNull(details.activeChild);
        run(5, details, details.activeChild);
        // Given the active child itself, kind 5 clears it.
        assertNull(details.activeChild);
        // Kind 12 stores the source on the binding before subscribing, so the subscriber already
        // sees it set.
        run(12, new LifecycleBinding("observer"), (LifecycleSource) (o, b) -> seen.add(o + " " + (b.source != null)));
        var binding = new NotifierBinding("listener");
        // Kind 16 keeps the same order for the notifier.
        run(16, binding, (Notifier) l -> seen.add(l + " " + (binding.notifier != null)));
        var holder = new ControllerHolder();
        var controller = new CameraController();
        run(17, holder, controller);
        var camera = new com.jalderix.nitro.camera.c();
        camera.a = new CameraSessionRef(holder);
        run(13, camera, (FrameListener) seen::add);
        // Kind 13 registered the frame listener on the controller's session, so calling that
        // listener with null appends null.
        controller.session.listeners.get(0).invoke(null);
        assertEquals(Arrays.asList("observer true", "listener true", null), seen);
    }

    @Test
    public void recordPropertiesFromMarkedFields() throws Exception {
        // This annotation's key renames field x to left.
        AnnotationInfo keyed = new AnnotationInfo(5, RecordField.class, Map.of("key", "left"));
        FieldInfo[] fields = {new FieldInfo(Point.class.getField("x"), new AnnotationInfo[]{keyed, new AnnotationInfo(5, UpdatableField.class, null)}),
                new FieldInfo(Point.class.getField("y"), new AnnotationInfo[]{new AnnotationInfo(5, RecordField.class, Map.of())}),
                new FieldInfo(Point.class.getField("y"), new AnnotationInfo[0])};
        TypeConverter converter = new TypeConverter() {};
        var point = new TypeDescriptor(new ResolvedType(Point.class, new Introspection(fields)), null);
        var props = (List<RecordProperty>) run(18, new RecordConversionStrategy(point), (ConverterProvider) t -> converter);
        RecordProperty left = props.get(0), y = props.get(1);
        // Names come from the key, or else from the field name; only x is updatable, and two
        // properties result.
        assertEquals("left true y false 2", left.name + " " + left.updatable + " " + y.name + " " + y.updatable + " " + props.size());
        // Each property's converter comes from the provider.
        assertSame(converter, y.converter);
        Point p = new Point();
        // The setter writes the underlying field x.
        left.setter.invoke(p, 7);
        assertEquals(7, p.x);
        var opaque = new TypeDescriptor(new ResolvedType(Point.class, null), null);
        // Without introspection data, kind 18 fails with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> run(18, new RecordConversionStrategy(opaque), null));
    }

    @Test
    public void descriptorAndAlternativeNames() {
        List<Object> idNames = new ArrayList<>(List.of(new AlternativeNames("url")));
        // Kind 26 builds a class descriptor named Track from the elements the block declares.
        Object track = run(26, "Track", (DescriptorBlock) d -> {
            d.element("title", List.of(new AlternativeNames("name", "label")));
            d.element("uri", List.of("other", new AlternativeNames("url")));
            d.element("id", idNames);
        });
        assertEquals(DescriptorKinds.CLASS, ((ElementDescriptor) track).kind());
        var json = new JsonFormat(new JsonSettings());
        assertEquals("The suggested name 'url' for property id is already one of the names for property uri in Track(title, uri, id)",
                assertThrows(JsonNamingException.class, () -> run(19, track, json)).getMessage());
        idNames.clear();
        // With id's names cleared, each alternative name maps to its element's index: name and
        // label to 0, url to 1; the plain string "other" is ignored.
        assertEquals("{name=0, label=0, url=1}", run(19, track, json).toString());
        // A descriptor with no elements yields the shared EmptyMap.
        assertSame(EmptyMap.INSTANCE, run(19, run(26, "E", (DescriptorBlock) d -> {}), json));
    }

    @Test
    public void countdownGateBusAndModalKinds() {
        TextView view = new TextView(app);
        int[] left = {2};
        shadowOf(view).clearWasInvalidated();
        run(20, left, view);
        // Kind 20 counts the shared array down; the first call leaves the view untouched.
        assertFalse(shadowOf(view).wasInvalidated());
        run(20, left, view);
        // The second call reaches zero and invalidates the view.
        assertTrue(shadowOf(view).wasInvalidated());
        var pending = new Counter();
        var gate = new DispatchingLambda(24, new PendingGate(pending), (PendingAction) () -> seen.add("ran"));
        pending.set(1);
        // Kind 24 skips the action while one is pending.
        gate.invoke();
        pending.set(0);
        // With nothing pending, the action runs once.
        gate.invoke();
        var bus = new EventBus(null);
        bus.listenersByType.put("tap", map("l", (Function1<Object, Object>) seen::add));
        var tap = new BusEvent("tap");
        run(27, bus, tap);
        // Only listeners registered for the event's type are called, so "other" reaches no one.
        run(27, bus, new BusEvent("other"));
        var host = new ModalHost();
        // An unknown kind returns null.
        assertNull(run(99, host, null));
        host.requestCloseListener = new RequestCloseLambda((EventDispatcher) seen::add, new ModalContext(app), host);
        // Kind 29 passes a close request for the host to the dispatcher and returns Unit.
        assertEquals(UnitValue.INSTANCE, run(29, host, new CloseEvent() {}));
        assertEquals(List.of("ran", tap), seen.subList(0, 2));
        assertSame(host, ((RequestCloseEvent) seen.get(2)).host);
    }

    @Test
    public void muxerAddsTracksInTypeOrder() {
        var state = new MuxerState(new TrackSet(true));
        var muxer = new MuxerWrapper(state);
        var adder = new TrackAdder(muxer);
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 640, 360);
        video.setFloat("capture-rate", 30f);
        // Kind 21 returns the number the muxer assigns to the new track: 1 for video, 2 for audio.
        assertEquals(1, run(21, adder, video));
        assertEquals(2, run(21, adder, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2)));
        // A format without a mime type adds no track and returns null.
        assertNull(run(21, adder, new MediaFormat()));
        assertEquals(2, ((MuxerTrack) state.trackSet.tracks.get(1)).format.trackType);
        assertEquals(2, state.tracks.size());
        // The capture rate adds one metadata entry, whose four bytes are checked exactly.
        assertArrayEquals(new byte[]{0x41, (byte) 0xf0, 0, 0}, state.metadata.get(0).value);
        muxer.released = true;
        // After release, adding a track fails with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> run(21, adder, video));
    }

    @Test
    public void streamSharingPicksTheFirstAcceptedYuvSize() {
        Size sd = new Size(640, 480), hd = new Size(1280, 720), fhd = new Size(1920, 1080);
        var request = new StreamRequest("0", new CameraCharacteristicsInfo() {
            @Override public Set supportedKinds() { return Set.of(ExtensionKind.HDR, ExtensionKind.NIGHT); }
            // Only format 34 has output sizes, here hd and fhd.
            @Override public List<Size> outputSizes(int format) { return format == 34 ? List.of(hd, fhd) : List.of(); }
        });
        // Camera 0 accepts heights up to 1080.
        StreamSharingResolver.FILTERS.put("0", (w, h) -> h <= 1080);
        var support = new VendorSupport();
        // Vendor support for HDR lists only hd under camera 0.
        support.sizesByCamera.put("back", Map.of("0", Set.of(hd)));
        ((Map<Object, Object>) VendorExtensions.byKind.getValue()).put(ExtensionKind.HDR, support);
        var processor = new ExtensionProcessor(List.of(sd, fhd, hd));
        ExtensionProcessor.all().clear();
        // The first processor lists sd, fhd and hd in that order; the second offers only sd.
        ExtensionProcessor.all().addAll(List.of(processor, new ExtensionProcessor(List.of(sd))));
        var config = (StreamConfig) run(23, null, request);
        // sd is not an output of camera 0, so the first processor gets fhd, the next size it
        // lists; the second has no usable size and is left out.
        assertEquals(Map.of(processor, fhd), config.sizes);
        // NIGHT has no vendor support entry, so only HDR is kept.
        assertEquals(Set.of(ExtensionKind.HDR), config.kinds);
    }

    @Test
    public void switchedFunctionKinds() {
        var status = new SwitchedFunction1((StatusCallback) seen::add, 0);
        // Kind 0 turns true into "landed" and false into "stopped".
        status.invoke(true);
        status.invoke(false);
        assertThrows(NullPointerException.class, () -> status.invoke(null));
        var dispatcher = new CallDispatcher();
        var request = new CallRequest();
        var calls = new SwitchedFunction1(new DispatcherHolder(dispatcher), 1);
        // Kind 1 wraps the request in a pending call.
        assertSame(request, ((PendingCall) calls.invoke(request)).request);
        dispatcher.closed = true;
        // A closed dispatcher fails Kotlin's check, whose default message is "Check failed."
        assertEquals("Check failed.", assertThrows(IllegalStateException.class, () -> calls.invoke(request)).getMessage());
        var fixed = new PendingCall(null, null);
        // Kind 2 returns its receiver, whatever the request.
        assertSame(fixed, new SwitchedFunction1(fixed, 2).invoke(request));
        new SwitchedFunction1((TextReceiver) seen::add, 3).invoke("hi");
        assertEquals(List.of("landed", "stopped", "hi"), seen);
    }

    @Test
    public void bundleIteratesAndMerges() {
        var a = new ConfigBundle(() -> map("x", 1), map("n", 1), map("i", 2), new StringArrayHolder(new String[]{"a", "b"}), map(), map());
        var b = new ConfigBundle(() -> map("x", 9, "y", 2), map("n", 3, "m", 4), map(), new StringArrayHolder(new String[]{"c"}), map(), map());
        a.valueIterator().forEachRemaining(seen::add);
        // Values come from the second and third maps, in that order.
        assertEquals(List.of(1, 2), seen);
        // Merging with null returns the same bundle.
        assertSame(a, a.merge(null));
        var merged = a.merge(b);
        // Keys from b override a's, so n becomes 3 and m is added.
        assertEquals(map("n", 3, "m", 4), merged.byName);
        // Tags are concatenated, a's before b's.
        assertArrayEquals(new String[]{"a", "b", "c"}, (String[]) merged.tags.values);
        // The merged bundle takes b's source.
        assertEquals(map("x", 9, "y", 2), merged.source.invoke());
        // Null tags on the left stay null even when the right side has tags.
        assertNull(new ConfigBundle(() -> map(), map(), map(), null, map(), map()).merge(b).tags);
    }
}
