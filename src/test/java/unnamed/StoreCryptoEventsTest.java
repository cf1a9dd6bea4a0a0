/*
 * Robolectric tests for download option properties by index, capture mode detection, orientation
 * rotation, key templates and AES-CMAC creation, aggregate queries against a local backend, App
 * Check tokens, failure handlers, an event bus and experiment flags. The FIPS switch, reported
 * errors and the flag registry and resolver are static, so setup resets them before each test. The
 * done helper blocks until a Task completes so its result or exception can be read directly.
 */
package unnamed;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;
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
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Download options, capture modes, rotation, keys, CMAC, aggregate query, App Check, failures, events, flags. */
@RunWith(RobolectricTestRunner.class)
public class StoreCryptoEventsTest {
    @Before
    public void reset() {
        // These statics persist across tests; a leftover FIPS switch or override would change the
        // results below.
        SharedUtils.fipsOnly = false;
        Errors.reported.clear();
        Experiments.instance.registry.flags.clear();
        Experiments.instance.registry.coreFlags.clear();
        Experiments.instance.resolver.useOverrides = false;
        Experiments.instance.resolver.values.clear();
    }

    /**
     * Waits up to five seconds on a latch counted down by a completion listener, failing the test
     * instead of hanging if the task never completes.
     */
    private static Task done(Task task) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        task.addOnCompleteListener(TaskExecutor.DEFAULT, t -> latch.countDown());
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        return task;
    }

    @Test
    public void downloadOptionsByIndex() {
        PropertyDescriptor[] props = DownloadOptionsProperties.descriptor.properties;
        DownloadOptionsLegacy options = new DownloadOptionsLegacy();
        String[] names = {"md5", "cache", "headers", "sessionType"};
        Object[] values = {true, null, singletonMap("a", "b"), SessionType.FOREGROUND};
        for (int i = 0; i < 4; i++) {
            // Each descriptor carries its name and index, e.g. "md5" with 0 reads "md50"; index i
            // selects the same field in setValue and getValue.
            assertEquals(names[i] + i, props[i].name + props[i].index);
            // Each value round trips through its index, including null for cache.
            props[i].accessor.setValue(i, options, values[i]);
            assertEquals(values[i], props[i].accessor.getValue(i, options));
        }
        PropertyAccessor accessor = props[0].accessor;
        // Null is rejected for md5 at index 0 and sessionType at index 3, though cache at index 1
        // accepted it.
        assertThrows(NullPointerException.class, () -> accessor.setValue(0, options, null));
        assertThrows(NullPointerException.class, () -> accessor.setValue(3, options, null));
        // Index 4 changes no field and reports an error instead of throwing, so sessionType keeps
        // FOREGROUND from the loop.
        accessor.setValue(4, options, SessionType.BACKGROUND);
        assertSame(SessionType.FOREGROUND, options.sessionType);
        assertEquals(singletonList("Unknown property index: 4"), Errors.reported);
    }

    @Test
    public void captureModesAndRotation() {
        // Formats 4101 and 32 with output 3 give modes 0 to 3; format 32 alone with output 1 gives
        // only mode 0.
        assertEquals(new HashSet<>(asList(0, 1, 2, 3)), new CaptureModeSet(new CameraFormatInfo(asList(4101, 32), asList(3))).getSupportedModes());
        assertEquals(new HashSet<>(asList(0)), new CaptureModeSet(new CameraFormatInfo(asList(32), asList(1))).getSupportedModes());
        OptionMap image = new OptionMap();
        image.options.put(CaptureOptionKeys.OUTPUT_FORMAT_SIZES, asList(Pair.create(256, null), Pair.create(4101, null)));
        OptionMap camera = new OptionMap();
        camera.options.put(CameraConfigKeys.USE_CASE_CONFIG_PROVIDER, (UseCaseConfigProvider) (kind, mode) -> image);
        // The adapted info reads formats from OUTPUT_FORMAT_SIZES of the config the provider
        // returns; 256 and 4101 give modes 0 and 1.
        assertEquals(new HashSet<>(asList(0, 1)), new CaptureModeSet(new AdaptedCameraInfo(camera)).getSupportedModes());

        List<String> rotations = new ArrayList<>();
        RotateLambda lambda = new RotateLambda((o, mirrored) -> rotations.add(o + "/" + mirrored), CameraOrientation.LEFT, true, null);
        IllegalStateException failure = new IllegalStateException();
        // A failure result is rethrown as the same exception object before the rotation callback
        // runs.
        assertSame(failure, assertThrows(IllegalStateException.class, () -> lambda.invokeSuspend(kotlin.ResultKt.createFailure(failure))));
        assertTrue(rotations.isEmpty());
        // As written, every rotation ends in the NullPointerException of `throw null`.
        assertThrows(NullPointerException.class, () -> lambda.invoke(null));
        // The callback still receives LEFT and mirrored true before invoke throws.
        assertEquals(singletonList("LEFT/true"), rotations);
    }

    @Test
    public void keyTemplatesAndCmac() throws Exception {
        assertEquals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", AeadKeyTemplates.keyTemplate.typeUrl);
        // Loading the templates class also sets the key format, the template factory and the
        // crypto initialized flag.
        assertTrue(AeadKeyTemplates.keyFormat != null && AeadKeyTemplates.templateFactory != null && CryptoSupport.initialized);
        HashMacSettings a = KeyTemplates.primaryTemplate, b = KeyTemplates.secondaryTemplate;
        CipherMacSettings mac = KeyTemplates.macTemplate;
        // Each group reads key size, tag size, variant and digest; the CMAC group has no digest.
        assertEquals("32/16/STANDARD/SHORT 64/64/STANDARD/LONG 32/16/STANDARD", a.keySize + "/" + a.tagSize + "/" + a.variant + "/" + a.digest
                + " " + b.keySize + "/" + b.tagSize + "/" + b.variant + "/" + b.digest + " " + mac.keySize + "/" + mac.tagSize + "/" + mac.variant);

        List<String> logged = new ArrayList<>();
        // Messages are collected instead of printed so the log order can be checked.
        java.util.logging.Handler handler = new java.util.logging.ConsoleHandler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
        };
        // Held here: loggers are only weakly kept, so a collected one would lose the handler
        Logger crypto = Logger.getLogger("Crypto");
        crypto.addHandler(handler);
        CmacKey key = new CmacKey(mac, new byte[32]);
        Provider provider = new org.bouncycastle.jce.provider.BouncyCastleProvider();
        AesCmac cmac = AesCmac.createCmac(key, provider);
        cmac.mac.init(cmac.key);
        // Sixteen bytes of tag come out even for a three-byte input.
        assertEquals(16, cmac.mac.doFinal(new byte[3]).length);
        // When the named provider yields no usable MAC, null is returned and the first message is
        // logged.
        assertNull(AesCmac.createCmac(key, Security.getProvider("SunJCE")));
        SharedUtils.fipsOnly = true;
        // FIPS-only mode gives null even with a working provider, logging the second message.
        assertNull(AesCmac.createCmac(key, provider));
        crypto.removeHandler(handler);
        // Exactly two messages, in this order.
        assertEquals(asList("AES-CMAC not available.", "Cannot use AES-CMAC in FIPS-mode."), logged);
        SharedUtils.fipsOnly = false;
        // A null provider or an empty key throws, unlike the null results above.
        assertThrows(IllegalArgumentException.class, () -> AesCmac.createCmac(key, null));
        assertThrows(IllegalArgumentException.class, () -> AesCmac.createCmac(new CmacKey(mac, new byte[0]), provider));
    }

    @Test
    public void aggregateQueryCompletesFromTheBackend() throws Exception {
        LocalStoreBackend backend = new LocalStoreBackend();
        CoreQuery query = new CoreQuery();
        // Backend results are keyed by the query object.
        backend.results.put(query, singletonMap("count", 3L));
        QueryRef ref = new QueryRef(new DataStore(new ClientProvider(backend)), query);
        AggregateSource source = new AggregateSource(ref, singletonList("count"));
        // The snapshot points back to the source that fetched it and holds the backend's values.
        AggregateSnapshot snapshot = (AggregateSnapshot) done(source.fetch()).getResult();
        assertSame(source, snapshot.source);
        assertEquals(singletonMap("count", 3L), snapshot.values);
        AggregateSource same = new AggregateSource(ref, singletonList("count"));
        assertTrue(source.equals(same) && source.hashCode() == same.hashCode());
        // A query with no stored result still yields a task, which fails with
        // IllegalStateException.
        Task missing = done(new AggregateSource(new QueryRef(ref.store, new CoreQuery()), singletonList("count")).fetch());
        assertTrue(missing.getException() instanceof IllegalStateException);
        ref.store.clientProvider.client.terminated = true;
        // Once the client is terminated, fetch throws at once instead of returning a task.
        assertThrows(IllegalStateException.class, source::fetch);
    }

    @Test
    public void appCheckTokenNeedsAProvider() throws Exception {
        Registrar registrar = new Registrar();
        AppCheckTokenProvider tokens = new AppCheckTokenProvider(registrar);
        // With no provider registered the token task fails with this message.
        assertEquals("AppCheck is not available", done(tokens.fetchToken()).getException().getMessage());
        AppCheckProviderImpl provider = new AppCheckProviderImpl();
        registrar.provide(provider);
        tokens.forceRefresh = true;
        // The provider is asked but has no token set, so the task fails with AppCheckException.
        assertTrue(done(tokens.fetchToken()).getException() instanceof AppCheckException);
        provider.token = "tok";
        assertEquals("tok", done(tokens.fetchToken()).getResult());
        // The provider saw forceRefresh true on the first request and false on the second.
        assertEquals(asList(true, false), provider.requests);
    }

    @Test
    public void failureHandlerKinds() {
        List<String> refreshes = new ArrayList<>();
        TokenRefresher refresher = new TokenRefresher(new Handler(Looper.getMainLooper()), () -> refreshes.add("refresh"));
        // The second constructor argument picks the kind: 0 refreshes tokens, 1 completes a
        // pending status, 2 logs an event.
        FailureHandler retry = new FailureHandler(new ObjectHolder(refresher), 0);
        refresher.backoffSeconds = 120;
        // A plain IllegalStateException leaves the backoff alone; only TokenRefreshException
        // doubles it.
        retry.onFailure(new IllegalStateException());
        long before = System.currentTimeMillis();
        retry.onFailure(new TokenRefreshException("x"));
        assertEquals(240, refresher.backoffSeconds);
        // 120 doubled gives 240, so the next refresh is at least 240,000 ms away.
        assertTrue(refresher.nextRefreshAt >= before + 240_000);
        // At 239 seconds nothing has run; one more second fires the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(239));
        assertTrue(refreshes.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, refreshes.size());
        // Backoff 960 stays at 960 while 7 rises to 30, so the value is held between 30 and 960.
        for (long[] step : new long[][] {{960, 960}, {7, 30}}) {
            refresher.backoffSeconds = step[0];
            retry.onFailure(new TokenRefreshException("x"));
            assertEquals(step[1], refresher.backoffSeconds);
        }

        StatusPendingResult result = new StatusPendingResult();
        // An exception without a status becomes code 8 "unknown error"; a StatusException keeps
        // its code and message.
        new FailureHandler(result, 1).onFailure(new IllegalStateException());
        assertEquals(new Status(8, "unknown error"), result.await(0, TimeUnit.SECONDS));
        result = new StatusPendingResult();
        new FailureHandler(result, 1).onFailure(new StatusException(7, "network"));
        assertEquals(new Status(7, "network"), result.await(0, TimeUnit.SECONDS));

        List<Object> events = new ArrayList<>();
        EventLogger logger = new EventLogger() {
            @Override public void logFailure(int code, long value, Exception e) { events.add(asList(code, value, e)); }
        };
        InterruptedException interrupted = new InterruptedException();
        // Kind 2 logs code 2025 and value -1 with the exception, and sets the thread's interrupt
        // flag for an InterruptedException.
        new FailureHandler(new ReporterHolder(logger), 2).onFailure(interrupted);
        // Thread.interrupted also clears the flag so it cannot affect later tests.
        assertTrue(Thread.interrupted());
        assertEquals(singletonList(asList(2025, -1L, interrupted)), events);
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
        // Before publishPendingEvents, published events wait in pendingEvents.
        assertTrue(seen.isEmpty() && bus.pendingEvents.size() == 1);
        bus.publishPendingEvents();
        assertEquals(singletonList("first early"), seen);
        bus.subscribe(queued::add, second);
        // The first handler runs at once; the second's call is only queued.
        bus.publish(new ComponentEvent("a"));
        assertEquals(asList("first early", "first a"), seen);
        queued.get(0).run();
        bus.subscribe(Runnable::run, second);
        bus.publish(new ComponentEvent("b"));
        // Running the queued call adds "second a", and "b" reaches both handlers: 3 + 2 = 5.
        assertEquals(5, seen.size());
        bus.unsubscribe(first);
        bus.unsubscribe(second);
        // Removing the last handler of a type drops the type's entry.
        assertTrue(bus.listenersByType.isEmpty());
    }

    @Test
    public void experimentFlagsReadJsonAndPreferences() throws Exception {
        ExperimentFlag count = ExperimentFlag.ofInt(1, 2, "count");
        ExperimentFlag ratio = ExperimentFlag.ofFloat("ratio", 0.5f, 1.5f);
        ExperimentFlag on = new ExperimentFlag(1, "on", false, true, 0);
        ExperimentFlag name = new ExperimentFlag("name", "d", "o");
        ExperimentFlag.registerCoreExperiment();
        // The four flags built above register themselves, and registerCoreExperiment adds one flag
        // that is also counted as a core flag.
        assertEquals(5, Experiments.instance.registry.flags.size());
        assertEquals(1, Experiments.instance.registry.coreFlags.size());
        JSONObject json = new JSONObject("{\"count\":5,\"ratio\":0.25,\"on\":true,\"name\":\"n\"}");
        assertEquals(asList(5, 0.25f, true, "n"), asList(count.readFromJson(json), ratio.readFromJson(json), on.readFromJson(json), name.readFromJson(json)));
        // A missing key gives the first value, 1; with overrides on it gives the second value, 2.
        assertEquals(1, count.readFromJson(new JSONObject()));
        Experiments.instance.resolver.useOverrides = true;
        assertEquals(2, count.readFromJson(new JSONObject()));
        assertEquals("o", name.resolve());
        Experiments.instance.resolver.values.put("name", "stored");
        // A stored value wins over the override "o".
        assertEquals("stored", name.resolve());

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("flags", 0);
        prefs.edit().putLong("long", 9L).apply();
        assertEquals(9L, ExperimentFlag.ofLong(3L, 4L, "long").readFromPreferences(prefs));
        // The stored long is read back; ratio is not stored, and with overrides still on it gives
        // its second value, 1.5.
        assertEquals(1.5f, ratio.readFromPreferences(prefs));
    }
}
