package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.jalderix.nitro.camera.CameraOrientation;

import expo.modules.filesystem.legacy.DownloadOptionsLegacy;
import expo.modules.filesystem.legacy.SessionType;

import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.crypto.MacSpi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Download options, capture modes, rotation, key templates, CMAC, aggregate query, App Check, failures, events, flags. */
@RunWith(RobolectricTestRunner.class)
public class StoreCryptoEventsTest {
    @Before
    public void reset() {
        SharedUtils.fipsOnly = false;
        Errors.reported.clear();
        Experiments.instance.registry.flags.clear();
        Experiments.instance.registry.coreFlags.clear();
        Experiments.instance.resolver.useOverrides = false;
        Experiments.instance.resolver.values.clear();
    }

    private static Task done(Task task) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        task.addOnCompleteListener(TaskExecutor.DEFAULT, t -> latch.countDown());
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        return task;
    }

    @Test
    public void downloadOptionsByIndex() {
        PropertyDescriptor[] props = DownloadOptionsProperties.descriptor.properties;
        assertEquals("md5 cache headers sessionType", props[0].name + " " + props[1].name + " " + props[2].name + " " + props[3].name);
        assertEquals(3, props[3].index);
        DownloadOptionsLegacy options = new DownloadOptionsLegacy();
        PropertyAccessor accessor = props[0].accessor;
        Map<String, String> headers = Collections.singletonMap("a", "b");
        Object[] values = {true, null, headers, SessionType.FOREGROUND};
        for (int i = 0; i < 4; i++) {
            accessor.setValue(i, options, values[i]);
            assertEquals(values[i], accessor.getValue(i, options));
        }
        assertThrows(NullPointerException.class, () -> accessor.setValue(0, options, null));
        assertThrows(NullPointerException.class, () -> accessor.setValue(3, options, null));
        accessor.setValue(4, options, SessionType.BACKGROUND);
        assertNull(accessor.getValue(9, options));
        assertEquals(Arrays.asList("Unknown property index: 4", "Unknown property index: 9"), Errors.reported);
        assertSame(SessionType.FOREGROUND, options.sessionType);
    }

    @Test
    public void captureModesAndRotation() {
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3)),
                new CaptureModeSet(new CameraFormatInfo(Arrays.asList(4101, 32), Arrays.asList(3))).getSupportedModes());
        assertEquals(Collections.singleton(0),
                new CaptureModeSet(new CameraFormatInfo(Arrays.asList(32), Arrays.asList(1))).getSupportedModes());
        OptionMap imageConfig = new OptionMap();
        imageConfig.options.put(CaptureOptionKeys.OUTPUT_FORMAT_SIZES, Arrays.asList(Pair.create(256, null), Pair.create(4101, null)));
        OptionMap camera = new OptionMap();
        camera.options.put(CameraConfigKeys.USE_CASE_CONFIG_PROVIDER, (UseCaseConfigProvider) (kind, mode) -> imageConfig);
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), new CaptureModeSet(new AdaptedCameraInfo(camera)).getSupportedModes());
        assertEquals(Collections.singleton(0), new CaptureModeSet(new AdaptedCameraInfo(new OptionMap())).getSupportedModes());

        List<Object> rotations = new ArrayList<>();
        RotateTarget target = (orientation, mirrored) -> rotations.add(orientation + "/" + mirrored);
        RotateLambda lambda = new RotateLambda(target, CameraOrientation.LEFT, true, null);
        IllegalStateException failure = new IllegalStateException();
        assertSame(failure, assertThrows(IllegalStateException.class, () -> lambda.invokeSuspend(kotlin.ResultKt.createFailure(failure))));
        assertTrue(rotations.isEmpty());
        // As written, every rotation ends in the NullPointerException of `throw null`.
        assertThrows(NullPointerException.class, () -> lambda.invoke(null));
        assertEquals(Collections.singletonList("LEFT/true"), rotations);
    }

    public static final class TestCmac extends MacSpi {
        @Override protected int engineGetMacLength() { return 16; }
        @Override protected void engineInit(java.security.Key key, java.security.spec.AlgorithmParameterSpec params) { }
        @Override protected void engineUpdate(byte input) { }
        @Override protected void engineUpdate(byte[] input, int offset, int len) { }
        @Override protected byte[] engineDoFinal() { return new byte[16]; }
        @Override protected void engineReset() { }
    }

    @Test
    public void keyTemplatesAndCmac() {
        assertEquals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", AeadKeyTemplates.keyTemplate.typeUrl);
        assertNotNull(AeadKeyTemplates.keyManager);
        assertNotNull(AeadKeyTemplates.templateFactory);
        assertNotNull(AeadKeyTemplates.keyFormat);
        assertTrue(CryptoSupport.initialized);
        HashMacSettings primary = KeyTemplates.primaryTemplate;
        HashMacSettings secondary = KeyTemplates.secondaryTemplate;
        assertEquals("32/16/STANDARD/SHORT 64/64/STANDARD/LONG 32/16/STANDARD",
                primary.keySize + "/" + primary.tagSize + "/" + primary.variant + "/" + primary.digest + " "
                        + secondary.keySize + "/" + secondary.tagSize + "/" + secondary.variant + "/" + secondary.digest + " "
                        + KeyTemplates.macTemplate.keySize + "/" + KeyTemplates.macTemplate.tagSize + "/" + KeyTemplates.macTemplate.variant);

        List<String> logged = new ArrayList<>();
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger.getLogger("Crypto").addHandler(handler);
        try {
            CmacKey key = new CmacKey(KeyTemplates.macTemplate, new byte[32]);
            Provider provider = new Provider("TestCmac", "1", "AESCMAC for tests") {
                { put("Mac.AESCMAC", TestCmac.class.getName()); }
            };
            assertNotNull(AesCmac.createCmac(key, provider));
            assertNull(AesCmac.createCmac(key, Security.getProvider("SunJCE")));
            SharedUtils.fipsOnly = true;
            assertNull(AesCmac.createCmac(key, provider));
            assertEquals(Arrays.asList("AES-CMAC not available.", "Cannot use AES-CMAC in FIPS-mode."), logged);
            SharedUtils.fipsOnly = false;
            assertThrows(IllegalArgumentException.class, () -> AesCmac.createCmac(key, null));
            assertThrows(IllegalArgumentException.class, () -> AesCmac.createCmac(new CmacKey(KeyTemplates.macTemplate, new byte[0]), provider));
        } finally {
            Logger.getLogger("Crypto").removeHandler(handler);
        }
    }

    @Test
    public void aggregateQueryCompletesFromTheBackend() throws Exception {
        LocalStoreBackend backend = new LocalStoreBackend();
        CoreQuery query = new CoreQuery();
        backend.results.put(query, Collections.singletonMap("count", 3L));
        QueryRef ref = new QueryRef(new DataStore(new ClientProvider(backend)), query);
        AggregateSource source = new AggregateSource(ref, Collections.singletonList("count"));
        AggregateSnapshot snapshot = (AggregateSnapshot) done(source.fetch()).getResult();
        assertSame(source, snapshot.source);
        assertEquals(Collections.singletonMap("count", 3L), snapshot.values);
        assertEquals(source, new AggregateSource(ref, Collections.singletonList("count")));
        assertEquals(source.hashCode(), new AggregateSource(ref, Collections.singletonList("count")).hashCode());

        Task missing = done(new AggregateSource(new QueryRef(ref.store, new CoreQuery()), Collections.emptyList()).fetch());
        assertTrue(missing.getException() instanceof IllegalStateException);
        ref.store.clientProvider.client.terminated = true;
        assertThrows(IllegalStateException.class, source::fetch);
    }

    @Test
    public void appCheckTokenNeedsAProvider() throws Exception {
        Registrar registrar = new Registrar();
        AppCheckTokenProvider tokens = new AppCheckTokenProvider(registrar);
        Exception none = done(tokens.fetchToken()).getException();
        assertEquals("AppCheck is not available", none.getMessage());
        AppCheckProviderImpl provider = new AppCheckProviderImpl();
        registrar.provide(provider);
        tokens.forceRefresh = true;
        assertTrue(done(tokens.fetchToken()).getException() instanceof AppCheckException);
        provider.token = "tok";
        assertEquals("tok", done(tokens.fetchToken()).getResult());
        assertEquals(Arrays.asList(true, false), provider.requests);
        assertFalse(tokens.forceRefresh);
    }

    @Test
    public void failureHandlerKinds() {
        List<String> refreshes = new ArrayList<>();
        TokenRefresher refresher = new TokenRefresher(new Handler(Looper.getMainLooper()), () -> refreshes.add("refresh"));
        FailureHandler retry = new FailureHandler(new ObjectHolder(refresher), 0);
        refresher.backoffSeconds = 120;
        retry.onFailure(new IllegalStateException());
        assertEquals(120, refresher.backoffSeconds);
        long before = System.currentTimeMillis();
        retry.onFailure(new TokenRefreshException("x"));
        assertEquals(240, refresher.backoffSeconds);
        assertTrue(refresher.nextRefreshAt >= before + 240_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(239));
        assertTrue(refreshes.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, refreshes.size());
        refresher.backoffSeconds = 960;
        retry.onFailure(new TokenRefreshException("x"));
        assertEquals(960, refresher.backoffSeconds);
        refresher.backoffSeconds = 7;
        retry.onFailure(new TokenRefreshException("x"));
        assertEquals(30, refresher.backoffSeconds);

        StatusPendingResult result = new StatusPendingResult();
        new FailureHandler(result, 1).onFailure(new IllegalStateException());
        assertEquals(new Status(8, "unknown error"), result.getResult());
        new FailureHandler(result, 1).onFailure(new StatusException(7, "network"));
        assertEquals(new Status(7, "network"), result.getResult());

        List<Object> events = new ArrayList<>();
        EventLogger logger = new EventLogger() {
            @Override public void logFailure(int code, long value, Exception e) { events.add(Arrays.asList(code, value, e)); }
        };
        InterruptedException interrupted = new InterruptedException();
        new FailureHandler(new ReporterHolder(logger), 2).onFailure(interrupted);
        assertTrue(Thread.interrupted());
        assertEquals(Collections.singletonList(Arrays.asList(2025, -1L, interrupted)), events);
    }

    @Test
    public void eventBusRunsHandlersOnTheirExecutors() {
        EventBus bus = new EventBus(Runnable::run);
        List<String> seen = new ArrayList<>();
        List<Runnable> queued = new ArrayList<>();
        EventHandler first = event -> seen.add("first " + event.payload);
        EventHandler second = event -> seen.add("second " + event.payload);
        bus.subscribe(Runnable::run, first);
        bus.publish(new ComponentEvent("early"));
        assertTrue(seen.isEmpty());
        assertEquals(1, bus.pendingEvents.size());

        bus.pendingEvents = null;
        bus.subscribe(queued::add, second);
        bus.publish(new ComponentEvent("a"));
        assertEquals(Collections.singletonList("first a"), seen);
        queued.get(0).run();
        assertEquals(Arrays.asList("first a", "second a"), seen);
        bus.subscribe(Runnable::run, second);
        bus.publish(new ComponentEvent("b"));
        assertEquals(4, seen.size());
        bus.unsubscribe(first);
        bus.unsubscribe(second);
        assertTrue(bus.listenersByType.isEmpty());
    }

    @Test
    public void experimentFlagsReadJsonAndPreferences() throws Exception {
        ExperimentFlag count = ExperimentFlag.ofInt(1, 2, "count");
        ExperimentFlag ratio = ExperimentFlag.ofFloat("ratio", 0.5f, 1.5f);
        ExperimentFlag on = new ExperimentFlag(1, "on", false, true, 0);
        ExperimentFlag name = new ExperimentFlag("name", "d", "o");
        ExperimentFlag.registerCoreExperiment();
        assertEquals(5, Experiments.instance.registry.flags.size());
        assertEquals(1, Experiments.instance.registry.coreFlags.size());

        JSONObject json = new JSONObject("{\"count\":5,\"ratio\":0.25,\"on\":true,\"name\":\"n\"}");
        assertEquals(Arrays.asList(5, 0.25f, true, "n"),
                Arrays.asList(count.readFromJson(json), ratio.readFromJson(json), on.readFromJson(json), name.readFromJson(json)));
        assertEquals(1, count.readFromJson(new JSONObject()));
        Experiments.instance.resolver.useOverrides = true;
        assertEquals(2, count.readFromJson(new JSONObject()));
        assertEquals("o", name.resolve());
        Experiments.instance.resolver.values.put("name", "stored");
        assertEquals("stored", name.resolve());

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("flags", 0);
        prefs.edit().putLong("long", 9L).apply();
        assertEquals(9L, ExperimentFlag.ofLong(3L, 4L, "long").readFromPreferences(prefs));
        assertEquals(1.5f, ratio.readFromPreferences(prefs));
    }
}
