/*
 * Exercises a provider that, given an integer kind, builds one of many unrelated values: request
 * codes, parsed icon paths, key stores, HTTP clients, codec tables, public-key maps, an executor
 * and a module list. Each test calls get with a kind and checks the shape of what comes back. Some
 * tests first seed process-wide static state such as PathDataTable.entries,
 * ChannelRegistry.entries, GeneratedModuleList.Companion.packageClasses, a security provider or
 * the secure DNS state. restore runs after each test to take that seeded state back out, so later
 * tests do not inherit it.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Path;
import android.graphics.RectF;

import com.facebook.react.bridge.ModuleSpec;

import java.math.BigInteger;
import java.net.Proxy;
import java.security.*;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LazyProviderTest {
    /**
     * A new provider per call means no state carries between calls through the provider instance
     * itself.
     */
    private static Object get(int kind) {
        return new LazyProvider(kind).invoke();
    }

    @After
    public void restore() {
        // Only the test's own "bad" key is removed, so the entries the table held before the test
        // stay in place.
        PathDataTable.entries.remove("bad");
        ChannelRegistry.entries.clear();
        GeneratedModuleList.Companion.packageClasses.clear();
        Security.removeProvider("TestKeyStore");
        // Puts back a null secure-DNS state, undoing the DohState that httpClients installs.
        PlaybackNetwork.secureDns.reset(null);
    }

    @Test
    public void requestCodesStayInRange() {
        // Repeating the draw 100000 times checks that kind 0 yields no value below 65536 across
        // many calls; the test sets no upper bound.
        for (int i = 0; i < 100000; i++) assertTrue((Integer) get(0) >= 65536);
    }

    @Test
    public void iconPathsParseInOrder() {
        Map<String, Path> paths = (Map<String, Path>) get(1);
        // Comparing key lists rather than sets checks that the parsed paths keep the table's
        // iteration order.
        assertEquals(new ArrayList<>(PathDataTable.entries.keySet()), new ArrayList<>(paths.keySet()));
        RectF bounds = new RectF();
        paths.get("pause").computeBounds(bounds, true);
        assertEquals(new RectF(6, 5, 18, 19), bounds);
        paths.get("dot").computeBounds(bounds, true);
        assertEquals(20, bounds.bottom, 0.01);
        // With only one coordinate after L, the whole result becomes null rather than just losing
        // that entry. An unparsable number such as "3e" instead throws NumberFormatException out
        // of get.
        PathDataTable.entries.put("bad", "M1 2L3");
        assertNull(get(1));
        PathDataTable.entries.put("bad", "M1 2L3e");
        assertThrows(NumberFormatException.class, () -> get(1));
    }

    @Test
    public void plainValues() {
        // Kind 2 clears SharedState.current as a side effect, so setting it to "x" first shows the
        // reset happened.
        SharedState.current = "x";
        assertSame(UnitValue.INSTANCE, get(2));
        assertNull(SharedState.current);
        assertTrue(get(3) instanceof BackportedFix);
        assertEquals(12, ((IndexedTask) get(4)).kind);
        // "2024-01/02 x" splits into four pieces, so the pattern separates year, month, day and
        // the trailing word.
        assertEquals(4, ((Pattern) get(5)).split("2024-01/02 x").length);
        assertTrue(get(6) instanceof DecryptAfterParseStrategy);
        assertEquals(24, ((ViewPool) get(7)).scrapDataFor(0).maxSize);
        assertNull(get(8));
        assertThrows(CodedError.class, () -> get(9));
        ModuleSpec spec = (ModuleSpec) ((Map) get(10)).get("DebuggingOverlay");
        assertEquals(10, ((ManagerProvider) spec.getProvider()).kind);
        // The two-argument constructor given nulls yields the empty lookup singleton rather than
        // failing.
        assertSame(EmptyLookup.INSTANCE, new LazyProvider(null, null).invoke());
        // Java evaluates get(23) before get(17), so kind 23's value must be at least as large as
        // the one kind 17 returns afterwards.
        assertTrue((Long) get(23) >= (Long) get(17));
        assertSame(GeneratedModuleList.class, get(24));
    }

    @Test
    public void androidKeyStoreNeedsItsProvider() {
        // No installed provider offers the AndroidKeyStore type yet, so kind 11 throws.
        assertThrows(KeyStoreException.class, () -> get(11));
        Provider provider = new Provider("TestKeyStore", "1", "") {
        };
        // Maps the AndroidKeyStore type name to the JDK's JKS implementation, which lets kind 11
        // succeed once the provider is added.
        provider.put("KeyStore.AndroidKeyStore", "sun.security.provider.JavaKeyStore$JKS");
        Security.addProvider(provider);
        assertEquals("AndroidKeyStore", ((KeyStore) get(11)).getType());
    }

    @Test
    public void oneLazyPerChannel() {
        ChannelEntry a = new ChannelEntry("a"), b = new ChannelEntry("b");
        ChannelRegistry.entries.addAll(Arrays.asList(a, b));
        // Kind 18 builds one lazy per registered channel, keyed in registry order; each lazy hands
        // back the same object on repeated getValue.
        Map<Object, LazyRef> lazies = (Map<Object, LazyRef>) get(18);
        assertEquals(Arrays.asList(a, b), new ArrayList<>(lazies.keySet()));
        assertSame(lazies.get(a).getValue(), lazies.get(a).getValue());
    }

    @Test
    public void httpClients() {
        OkHttpClient direct = (OkHttpClient) get(19);
        assertSame(Proxy.NO_PROXY, direct.proxy());
        // The direct client follows neither ordinary redirects nor redirects that switch between
        // HTTP and HTTPS.
        assertFalse(direct.followRedirects() || direct.followSslRedirects());
        PlaybackNetwork.secureDns.reset(new DohState("k", new ArrayList(), new QueryOptions()));
        // With a secure DNS state installed, kind 27's client uses the shared PlaybackNetwork.dns,
        // and building it writes exactly one log line under that tag.
        assertSame(PlaybackNetwork.dns, ((OkHttpClient) get(27)).dns());
        assertEquals(1, ShadowLog.getLogsForTag("SeeClapExo").size());
    }

    @Test
    public void codecTablesPerContainer() {
        Map<ContainerKind, TrackRules> tables = (Map<ContainerKind, TrackRules>) get(20);
        // Every container kind gets a table, in enum declaration order.
        assertEquals(Arrays.asList(ContainerKind.values()), new ArrayList<>(tables.keySet()));
        assertEquals(get(21), tables.get(ContainerKind.general).tracks.get(0).get("video/avc"));
        assertEquals(get(22), tables.get(ContainerKind.general).tracks.get(1).get("video/x-vnd.on2.vp8"));
        assertFalse(tables.get(ContainerKind.limited).tracks.get(0).containsKey("video/avc"));
        // The auxiliary and fallback kinds hold distinct table objects, not one shared instance.
        assertNotSame(tables.get(ContainerKind.auxiliary), tables.get(ContainerKind.fallback));
    }

    @Test
    public void verificationKeysParse() throws Exception {
        Iterator<String> keys = ((Map<String, String>) get(26)).values().iterator();
        // Keys are checked in the map's iteration order: the first must be a 2048-bit RSA key and
        // the second a 3072-bit one, both with exponent 65537.
        for (int bits : new int[]{2048, 3072}) {
            byte[] der = Base64.getDecoder().decode(keys.next());
            RSAPublicKey rsa = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            assertEquals(bits, rsa.getModulus().bitLength());
            assertEquals(BigInteger.valueOf(65537), rsa.getPublicExponent());
        }
    }

    @Test
    public void singleWorkerRunsInOrder() throws Exception {
        ExecutorService worker = (ExecutorService) get(28);
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        for (String s : new String[]{"a", "b", "c"}) worker.execute(() -> seen.add(s + Thread.currentThread().getName()));
        worker.shutdown();
        worker.awaitTermination(5, TimeUnit.SECONDS);
        // All three tasks ran on the same single named thread, in the order they were submitted.
        assertEquals(Arrays.asList("aworker-11-1", "bworker-11-1", "cworker-11-1"), seen);
    }

    @Test
    public void expoModuleListOrNull() {
        assertTrue(get(99) instanceof GeneratedModuleList);
        GeneratedModuleList.Companion.packageClasses.add(Failing.class);
        // A package class whose constructor throws makes kind 99 return null and log one line,
        // instead of letting the exception escape.
        assertNull(get(99));
        assertEquals(1, ShadowLog.getLogsForTag("ExpoModulesHelper").size());
    }

    /**
     * Its constructor always throws, which is what makes building the module list fail.
     */
    public static class Failing {
        public Failing() {
            throw new IllegalStateException();
        }
    }
}
