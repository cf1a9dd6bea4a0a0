package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.google.android.gms.cast.CastDevice;
import com.jalderix.nitro.image.EncodedImageData;
import com.jalderix.nitro.image.HybridImageLoaderFactory;
import com.jalderix.nitro.image.RawPixelData;
import com.norverix.seeclap.devicehandoff.DeviceHandoffModule;
import com.norverix.seeclap.mediafiles.MediaFilesModule;

import expo.modules.interfaces.imageloader.ImageLoaderInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Each kind of DispatchingLambda and SwitchedFunction1, and ConfigBundle. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Object> seen = new ArrayList<>();

    private static Object run(int kind, Object receiver, Object argument) {
        return new DispatchingLambda(kind, receiver, argument).invoke();
    }

    private static LinkedHashMap<Object, Object> map(Object... kv) {
        LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void callbackAndTaskFactory() {
        ActionInput in = new ActionInput();
        assertEquals(UnitValue.INSTANCE, run(0, new KindedCallback((Function1<Object, Object>) seen::add, 0), in));
        assertEquals(List.of(in), seen);
        RefOwner owner = new RefOwner() {};
        WeakReference<Object> ref = new WeakReference<>(in);
        WeakRefTask task = (WeakRefTask) run(1, owner, ref);
        assertSame(owner, task.owner);
        assertSame(ref, task.ref);
    }

    @Test
    public void cameraCallbacksAreUnregistered() {
        CameraManager cm = app.getSystemService(CameraManager.class);
        CameraAvailabilityCallback a = new CameraAvailabilityCallback() {
            @Override public void onCameraAvailable(String id) { seen.add("a"); }
        };
        CameraAvailabilityWatcher[] w = new CameraAvailabilityWatcher[3];
        for (int i = 0; i < 3; i++) {
            String tag = "w" + i;
            w[i] = new CameraAvailabilityWatcher() {
                @Override public void onCameraAvailable(String id) { seen.add(tag); }
            };
            cm.registerAvailabilityCallback(w[i], new Handler(Looper.getMainLooper()));
        }
        cm.registerAvailabilityCallback(a, new Handler(Looper.getMainLooper()));
        run(2, cm, a);
        run(3, new CameraAvailabilityMonitor(cm), w[0]);
        run(4, cm, w[1]);
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("w2"), seen);
    }

    @Test
    public void onlyTheActiveChildFinishes() {
        DetailsFragment details = new DetailsFragment();
        ChildFragment child = new ChildFragment();
        details.activeChild = child;
        run(5, details, new ChildFragment());
        assertSame(child, details.activeChild);
        run(5, details, child);
        assertNull(details.activeChild);
    }

    @Test
    public void castConnectFindsTheRouteById() throws Exception {
        CastEvents events = new CastEvents() {
            @Override public void sendError(int code, String message) { seen.add(code + " " + message); }
            @Override public void sendState(String state, Object dev) { seen.add(dev == null ? state : state + " " + ((ReadableMap) dev).getString("id")); }
        };
        CastSessionHandle[] current = {null};
        CastSessions sessions = new CastSessions() {
            @Override public CastSessionHandle currentSession() { return current[0]; }
            @Override public void endCurrent(boolean stop) { seen.add("end"); }
        };
        RouteRegistry reg = RouteRegistry.global();
        reg.routes.clear();
        Bundle extras = new Bundle();
        new CastDevice("__cast_nearby__:tv1").putInBundle(extras);
        RouteEntry tv = new RouteEntry(extras);
        reg.routes.add(tv);
        reg.selected = null;
        run(6, new CastConnector(null, sessions, events), "tv1");
        CastConnector c = new CastConnector(reg, sessions, events);
        run(6, c, "tv2");
        run(6, c, "tv1");
        assertSame(tv, reg.selected);
        reg.selected = tv;
        run(6, c, "tv1");
        assertTrue(c.reconnecting);
        reg.selected = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertSame(tv, reg.selected);
        assertFalse(c.reconnecting);
        current[0] = new CastSessionHandle() {
            @Override public CastDevice device() { return new CastDevice("__cast_nearby__:tv1"); }
            @Override public boolean isConnected() { return true; }
        };
        run(6, c, "tv1");
        Thread off = new Thread(() -> run(6, c, "tv1"));
        off.start();
        off.join();
        assertEquals(List.of("-1 Cast route not found for tv2", "disconnected", "end", "connecting", "connected __cast_nearby__:tv1",
                "-1 Connect failed: The media router service must only be accessed on the application's main thread.", "disconnected"), seen);
    }

    @Test
    public void typeAndBitmapKinds() throws Exception {
        TypeRegistry registry = new TypeRegistry();
        registry.entries.put(String.class, "a");
        registry.entries.put(Integer.class, "b");
        run(7, registry, String.class);
        assertEquals(Set.of(Integer.class), registry.entries.keySet());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://picker/p.png");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        assertEquals(3, ((Bitmap) run(8, app, uri)).getWidth());
        assertThrows(FileNotFoundException.class, () -> run(8, app, Uri.fromFile(new File("/gone/p.png"))));
    }

    @Test
    public void slotTableLookupTracesTheFirstMatch() {
        Object target = new Object();
        Object keyed = new Object();
        // groups: 0 (root, slot 0), 1 (in 0, slots 1-2), 2 (in 1, slot 3)
        GroupTable table = new GroupTable(new int[]{0, 0, -1, 3, 0, 0, 0, 0, 2, 1, 0, 0, 1, 1, 3},
                new Object[]{null, null, keyed}, new Object[]{"a", "b", new KeyHolder(target), "c"});
        CompositionLookup lookup = new CompositionLookup(new SlotComposition(table, List.of("outer"), true));
        assertEquals("1:1 0:null outer", trace((LookupResult) run(9, lookup, target)));
        assertEquals("2:null 1:null 0:null outer", trace((LookupResult) run(9, lookup, keyed)));
        LookupResult none = (LookupResult) run(9, lookup, new Object());
        assertTrue(none.entries.isEmpty() && none.stateful);
        assertEquals(0, table.readers);
    }

    private static String trace(LookupResult result) {
        StringBuilder s = new StringBuilder();
        for (Object e : result.entries) {
            s.append(s.length() > 0 ? " " : "").append(e instanceof GroupPosition ? ((GroupPosition) e).group + ":" + ((GroupPosition) e).slot : e);
        }
        return s.toString();
    }

    @Test
    public void expoLoaderBitmap() {
        class Loaded extends CompletableFuture<Object> implements BitmapFuture {}
        ModuleContextHolder context = new ModuleContextHolder();
        ImageModule module = new ImageModule(context);
        Uri uri = Uri.parse("file:///img/a.png");
        assertThrows(MissingModuleException.class, () -> run(10, module, uri));
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Loaded ok = new Loaded();
        ok.complete(bitmap);
        Loaded failed = new Loaded();
        failed.completeExceptionally(new IOException("gone"));
        context.registry().services.byType.put(ImageLoaderInterface.class, (ImageLoaderInterface) url -> url.equals(uri.toString()) ? ok : failed);
        assertSame(bitmap, run(10, module, uri));
        ImageLoadException e = assertThrows(ImageLoadException.class, () -> run(10, module, Uri.parse("file:///img/b.png")));
        assertEquals("/img/b.png", e.file.getPath());
    }

    @Test
    public void appModuleKinds() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        ReactApplicationContext react = new ReactApplicationContext(app);
        assertEquals(Uri.fromFile(clip).toString(), run(22, new MediaFilesModule(react), clip.getPath()));
        assertEquals("tv-1", run(11, new DeviceHandoffModule(react), " tv-1 "));
        HybridImageLoaderFactory factory = new HybridImageLoaderFactory();
        RawPixelData raw = new RawPixelData();
        EncodedImageData encoded = new EncodedImageData();
        assertSame(raw, ((HybridImageLoaderFactory.Loader) run(14, factory, raw)).source);
        assertSame(encoded, ((HybridImageLoaderFactory.Loader) run(15, factory, encoded)).source);
    }

    @Test
    public void bindingsStoreBeforeSubscribing() {
        LifecycleBinding lifecycle = new LifecycleBinding("observer");
        run(12, lifecycle, (LifecycleSource) (o, b) -> seen.add(o + " " + (b.source != null)));
        NotifierBinding binding = new NotifierBinding("listener");
        run(16, binding, (Notifier) l -> seen.add(l + " " + (binding.notifier != null)));
        ControllerHolder holder = new ControllerHolder();
        CameraController controller = new CameraController();
        run(17, holder, controller);
        assertSame(controller, holder.controller);
        com.jalderix.nitro.camera.c camera = new com.jalderix.nitro.camera.c();
        camera.a = new CameraSessionRef(holder);
        run(13, camera, (FrameListener) seen::add);
        ActionInput frame = new ActionInput();
        controller.session.listeners.get(0).invoke(frame);
        assertEquals(List.of("observer true", "listener true", frame), seen);
    }

    @Test
    public void recordPropertiesFromMarkedFields() throws Exception {
        AnnotationInfo field = new AnnotationInfo(5, RecordField.class, Map.of("key", "left"));
        FieldInfo x = new FieldInfo(Point.class.getField("x"), new AnnotationInfo[]{field, new AnnotationInfo(5, UpdatableField.class, Map.of())});
        FieldInfo y = new FieldInfo(Point.class.getField("y"), new AnnotationInfo[]{new AnnotationInfo(5, RecordField.class, Map.of())});
        FieldInfo plain = new FieldInfo(Rect.class.getField("top"), new AnnotationInfo[0]);
        TypeConverter converter = new TypeConverter() {};
        ResolvedType point = new ResolvedType(Point.class, new Introspection(new FieldInfo[]{x, y, plain}));
        List<RecordProperty> props = (List<RecordProperty>) run(18, new RecordConversionStrategy(new TypeDescriptor(point, null)), (ConverterProvider) t -> converter);
        assertEquals(2, props.size());
        assertEquals("left", props.get(0).name);
        assertTrue(props.get(0).updatable);
        assertEquals("y", props.get(1).name);
        assertFalse(props.get(1).updatable);
        assertSame(converter, props.get(1).converter);
        Point p = new Point();
        props.get(0).setter.invoke(p, 7);
        assertEquals(7, p.x);
        assertThrows(IllegalStateException.class, () -> run(18, new RecordConversionStrategy(new TypeDescriptor(new ResolvedType(Point.class, null), null)), null));
    }

    @Test
    public void descriptorAndAlternativeNames() {
        ElementDescriptor track = (ElementDescriptor) run(26, "Track", (DescriptorBlock) d -> {
            d.element("title", List.of(new AlternativeNames("name", "label")));
            d.element("id", List.of());
            d.element("uri", List.of("other", new AlternativeNames("url")));
        });
        assertEquals(DescriptorKinds.CLASS, track.kind());
        JsonFormat json = new JsonFormat(new JsonSettings());
        assertEquals("{name=0, label=0, url=2}", run(19, track, json).toString());
        ElementDescriptor twice = (ElementDescriptor) run(26, "Dup", (DescriptorBlock) d -> {
            d.element("a", List.of(new AlternativeNames("x")));
            d.element("b", List.of(new AlternativeNames("x")));
        });
        assertEquals("The suggested name 'x' for property b is already one of the names for property a in Dup(a, b)",
                assertThrows(JsonNamingException.class, () -> run(19, twice, json)).getMessage());
        assertSame(EmptyMap.INSTANCE, run(19, run(26, "E", (DescriptorBlock) d -> {}), json));
    }

    @Test
    public void countdownGateDrawAndBus() {
        TextView view = new TextView(app);
        int[] left = {2};
        shadowOf(view).clearWasInvalidated();
        run(20, left, view);
        assertFalse(shadowOf(view).wasInvalidated());
        run(20, left, view);
        assertTrue(shadowOf(view).wasInvalidated());
        Counter pending = new Counter();
        pending.set(1);
        PendingAction action = () -> seen.add("ran");
        run(24, new PendingGate(pending), action);
        pending.set(0);
        run(24, new PendingGate(pending), action);
        Canvas canvas = new Canvas();
        run(28, (CanvasDrawer) seen::add, canvas);
        EventBus bus = new EventBus(Runnable::run);
        bus.listenersByType.put("tap", map("l", (Function1<Object, Object>) seen::add));
        BusEvent tap = new BusEvent("tap");
        run(27, bus, tap);
        run(27, bus, new BusEvent("other"));
        assertEquals(List.of("ran", canvas, tap), seen);
    }

    @Test
    public void muxerAddsTracksInTypeOrder() {
        MuxerState state = new MuxerState(new TrackSet(true));
        MuxerWrapper muxer = new MuxerWrapper(state);
        TrackAdder adder = new TrackAdder(muxer);
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 640, 360);
        video.setFloat("capture-rate", 30f);
        assertEquals(1, run(21, adder, video));
        assertEquals(2, run(21, adder, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2)));
        assertNull(run(21, adder, new MediaFormat()));
        assertEquals(2, ((MuxerTrack) state.trackSet.tracks.get(1)).format.trackType);
        assertEquals(2, state.tracks.size());
        assertEquals("com.android.capture.fps", state.metadata.get(0).key);
        assertArrayEquals(new byte[]{0x41, (byte) 0xf0, 0, 0}, state.metadata.get(0).value);
        muxer.released = true;
        assertThrows(IllegalStateException.class, () -> run(21, adder, video));
    }

    @Test
    public void streamSharingPicksTheFirstAcceptedYuvSize() {
        Size sd = new Size(640, 480), hd = new Size(1280, 720), fhd = new Size(1920, 1080);
        CameraCharacteristicsInfo camera = new CameraCharacteristicsInfo() {
            @Override public Set supportedKinds() { return Set.of(ExtensionKind.HDR, ExtensionKind.NIGHT); }
            @Override public List<Size> outputSizes(int format) { return format == 34 ? List.of(hd, fhd) : List.of(); }
        };
        StreamRequest request = new StreamRequest("0", camera);
        StreamSharingResolver.FILTERS.clear();
        assertTrue(((StreamConfig) run(23, new StreamSharingResolver(), request)).sizes.isEmpty());
        StreamSharingResolver.FILTERS.put("0", (w, h) -> h <= 1080);
        VendorSupport support = new VendorSupport();
        support.sizesByCamera.put("back", Map.of("0", Set.of(hd)));
        Map byKind = (Map) VendorExtensions.byKind.getValue();
        byKind.clear();
        byKind.put(ExtensionKind.HDR, support);
        byKind.put(ExtensionKind.BOKEH, support);
        ExtensionProcessor processor = new ExtensionProcessor(List.of(sd, fhd, hd));
        ExtensionProcessor.all().clear();
        ExtensionProcessor.all().addAll(List.of(processor, new ExtensionProcessor(List.of(sd)), "other"));
        StreamConfig config = (StreamConfig) run(23, new StreamSharingResolver(), request);
        assertEquals(Map.of(processor, fhd), config.sizes);
        assertEquals(Set.of(ExtensionKind.HDR), config.kinds);
    }

    @Test
    public void modalBackRequestsClose() {
        ModalHost host = new ModalHost();
        assertNull(run(99, host, null));
        List<Object> sent = new ArrayList<>();
        host.requestCloseListener = new RequestCloseLambda((EventDispatcher) sent::add, new ModalContext(app), host);
        assertEquals(UnitValue.INSTANCE, run(29, host, new CloseEvent() {}));
        assertSame(host, ((ReactModalHostManager.RequestCloseEvent) sent.get(0)).host);
    }

    @Test
    public void switchedFunctionKinds() {
        SwitchedFunction1 status = new SwitchedFunction1((StatusCallback) seen::add, 0);
        status.invoke(true);
        status.invoke(false);
        assertThrows(NullPointerException.class, () -> status.invoke(null));
        CallDispatcher dispatcher = new CallDispatcher();
        CallRequest request = new CallRequest();
        SwitchedFunction1 calls = new SwitchedFunction1(new DispatcherHolder(dispatcher), 1);
        assertSame(request, ((PendingCall) calls.invoke(request)).request);
        dispatcher.closed = true;
        assertEquals("Check failed.", assertThrows(IllegalStateException.class, () -> calls.invoke(request)).getMessage());
        PendingCall fixed = new PendingCall(null, null);
        assertSame(fixed, new SwitchedFunction1(fixed, 2).invoke(request));
        new SwitchedFunction1((TextReceiver) seen::add, 3).invoke("hi");
        assertEquals(List.of("landed", "stopped", "hi"), seen);
    }

    @Test
    public void bundleIteratesAndMerges() {
        ConfigBundle a = new ConfigBundle(() -> map("x", 1), map("n", 1), map("i", 2), new StringArrayHolder(new String[]{"a", "b"}), map(), map());
        ConfigBundle b = new ConfigBundle(() -> map("x", 9, "y", 2), map("n", 3, "m", 4), map(), new StringArrayHolder(new String[]{"c"}), map("e", 5), map());
        List<Object> values = new ArrayList<>();
        a.iterator2().forEachRemaining(values::add);
        assertEquals(List.of(1, 2), values);
        assertSame(a, a.merge(null));
        ConfigBundle merged = a.merge(b);
        assertEquals(map("n", 3, "m", 4), merged.byName);
        assertEquals(map("e", 5), merged.extras);
        assertArrayEquals(new String[]{"a", "b", "c"}, (String[]) merged.tags.values);
        assertEquals(map("x", 9, "y", 2), merged.source.invoke());
        assertNull(new ConfigBundle(() -> map(), map(), map(), null, map(), map()).merge(b).tags);
    }
}
