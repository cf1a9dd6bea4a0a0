/*
 * Supplies one value per invoke call, chosen by the kind fixed at construction. Kinds 0 to 28 each
 * build or fetch something specific: a random Integer, parsed Android paths, a regex, a view pool,
 * HTTP clients, an Android key store, codec rule tables, lookup maps or an executor. Any other
 * kind reflectively loads a generated module list. Every throwable from a case, checked or not,
 * leaves invoke unchanged through sneakyThrow.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;


import com.facebook.react.bridge.ModuleSpec;
import com.norverix.seeclap.devicehandoff.DeviceHandoffModule;

import java.net.Proxy;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import kotlin.Pair;

import okhttp3.OkHttpClient;

public final class LazyProvider implements ValueSource {
    /**
     * Selects the switch case in invoke; negative kinds and kinds above 28 reach the default
     * branch.
     */
    public final int kind;

    public LazyProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Ignores both arguments and fixes kind 16, so invoke returns EmptyLookup.INSTANCE.
     */
    public LazyProvider(SchedulerConfig config, SchedulingStrategy strategy) {
        this.kind = 16;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke() {
        try {
            int kind = this.kind;
            return switch (kind) {
                case 0 -> {
                    // With nextInt's usual exclusive bound, the result spans 65536 up to
                    // 2147418111 + 65536 = 2147483647, which is Integer.MAX_VALUE, so the addition
                    // cannot overflow.
                    yield Integer.valueOf(RandomProvider.platform.impl().nextInt(2147418112) + 65536);
                }
                case 1 -> {
                    Map source = PathDataTable.entries;

                    // Sized through MapHelpers.capacityFor from the source size; the LinkedHashMap
                    // keeps the source's iteration order in the result.
                    Map paths = new LinkedHashMap<>(MapHelpers.capacityFor(source.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) source.entrySet()) {
                        Object key = entry.getKey();
                        String pathData = (String) entry.getValue();

                        Path path = new Path();
                        // Parsing is outside the try, so a parse failure propagates out of invoke
                        // instead of being logged.
                        PathNode[] nodes = PathParser.parse(pathData);
                        try {
                            PathNode.applyTo(nodes, path);
                        } catch (RuntimeException re) {
                            AppLog.error("Error in parsing ".concat(pathData), re);
                            // This yield leaves the whole switch from inside the loop, so one bad
                            // path discards every path already built and invoke returns null.
                            yield null;
                        }
                        paths.put(key, path);
                    }

                    yield paths;
                }
                case 2 -> {
                    // Clears the shared slot and returns the unit marker rather than null.
                    SharedState.current = null;

                    yield UnitValue.INSTANCE;
                }
                case 3 -> {
                    yield new BackportedFix();
                }
                case 4 -> {
                    yield new IndexedTask(12);
                }
                case 5 -> {
                    // Matches a single hyphen, slash or space; a leading hyphen inside brackets is
                    // literal, not a range.
                    yield Pattern.compile("[-/ ]");
                }
                case 6 -> {
                    yield new DecryptAfterParseStrategy();
                }
                case 7 -> {
                    ViewPool pool = new ViewPool();

                    // Caps view type 0 at 24 scrap entries and trims the heap from its end until
                    // it holds at most 24.
                    ScrapData scrapData = pool.scrapDataFor(0);
                    scrapData.maxSize = 24;
                    ArrayList heap = scrapData.heap;
                    while (heap.size() > 24) {
                        heap.remove(heap.size() - 1);
                    }

                    yield pool;
                }
                case 8 -> {
                    yield null;
                }
                case 9 -> {
                    DebugChecks.report("Unexpected call to default provider");
                    // Reports first and then always throws, so this kind never yields a value; the
                    // outer catch rethrows the CodedError unchanged.
                    throw new CodedError(12);
                }
                case 10 -> {
                    ModuleSpec spec = ModuleSpec.Companion.viewManagerSpec(new ManagerProvider(10));

                    // Produces a one-entry map from the overlay name to a view manager spec
                    // wrapping ManagerProvider(10).
                    yield MapHelpers.mapOf(new Pair<>("DebuggingOverlay", spec));
                }
                case 11 -> {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    // A KeyStore must be loaded before any access, and the Android key store takes
                    // a null load parameter. Its checked exceptions escape through sneakyThrow.
                    keyStore.load(null);

                    yield keyStore;
                }
                case 12 -> {
                    // Kinds 12 to 15 delegate to static DeviceHandoffModule providers and return
                    // whatever those return.
                    yield DeviceHandoffModule.provideHandoffState();
                }
                case 13 -> {
                    yield DeviceHandoffModule.providePowerManager();
                }
                case 14 -> {
                    yield DeviceHandoffModule.provideBatteryManager();
                }
                case 15 -> {
                    yield DeviceHandoffModule.provideAudioManager();
                }
                case 16 -> {
                    yield EmptyLookup.INSTANCE;
                }
                case 17 -> {
                    long nanos = System.nanoTime();

                    // nanoTime has an arbitrary origin, so this is a monotonic millisecond count
                    // for measuring intervals, not wall-clock time. Integer division truncates:
                    // 5,250,999,999 ns gives 5250.
                    yield Long.valueOf(nanos / 1000000L);
                }
                case 18 -> {
                    Iterable channels = ChannelRegistry.entries;

                    // The capacity comes from ListHelpers.sizeOrDefault, called with 10 as its
                    // second argument, and is then raised to at least 16.
                    int capacity = MapHelpers.capacityFor(ListHelpers.sizeOrDefault(channels, 10));
                    Map lazies = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                    for (Object item : channels) {
                        // Each item must be a ChannelEntry or the cast throws. The key is the item
                        // itself and the value is a LazyRef over a BoundTask tagged 20, so a
                        // lookup returns the LazyRef, not a computed result.
                        ChannelEntry channel = (ChannelEntry) item;
                        BoundTask task = new BoundTask(channel, 20);
                        LazyRef lazy = new LazyRef(task);
                        lazies.put(item, lazy);
                    }

                    yield lazies;
                }
                case 19 -> {
                    // newBuilder starts from the shared base client's settings. The overrides
                    // below bypass any proxy and turn off both plain and protocol-switching
                    // redirects, so a 3xx response reaches the caller as is.
                    OkHttpClient.Builder builder = HttpClients.base.newBuilder();

                    builder.proxy(Proxy.NO_PROXY);
                    builder.followRedirects(false);
                    builder.followSslRedirects(false);

                    yield new OkHttpClient(builder);
                }
                case 20 -> {
                    // Builds a map from container kind to TrackRules. Each rules map is keyed by
                    // track index 0 or 1, and each index holds a LinkedHashMap that a
                    // TrackRuleWriter fills with MIME types and filters. The maps are new, so
                    // every get returns null and a new inner map is inserted.
                    Map generalRules = new LinkedHashMap<>();
                    Integer firstTrack = 0;
                    Object generalFirst = generalRules.get(firstTrack);
                    if (generalFirst == null) {
                        generalFirst = new LinkedHashMap<>();
                        generalRules.put(firstTrack, generalFirst);
                    }
                    // In general, track 0 takes six video MIME types with the standard filters,
                    // and track 1 takes VP8 plus the open video MIME with the open filters.
                    new TrackRuleWriter(0, (Map) generalFirst).register(
                            ArrayHelpers.collectionOf(new String[]{"video/avc", "video/mp4v-es", "video/3gpp", CodecTables.primaryVideoMime, CodecTables.secondaryVideoMime, CodecTables.tertiaryVideoMime}),
                            (List) CodecTables.standardVideoFilters.getValue());
                    Integer secondTrack = 1;
                    Object generalSecond = generalRules.get(secondTrack);
                    if (generalSecond == null) {
                        generalSecond = new LinkedHashMap<>();
                        generalRules.put(secondTrack, generalSecond);
                    }
                    new TrackRuleWriter(1, (Map) generalSecond).register(
                            ArrayHelpers.collectionOf(new String[]{"video/x-vnd.on2.vp8", CodecTables.openVideoMime}),
                            (List) CodecTables.openVideoFilters.getValue());
                    TrackRules generalTrackRules = new TrackRules(generalRules);
                    Pair generalPair = new Pair<>(ContainerKind.general, generalTrackRules);

                    Map standardRules = new LinkedHashMap<>();
                    Object standardFirst = standardRules.get(firstTrack);
                    if (standardFirst == null) {
                        standardFirst = new LinkedHashMap<>();
                        standardRules.put(firstTrack, standardFirst);
                    }
                    // The standard kind has only track 0, with the three CodecTables video types.
                    new TrackRuleWriter(0, (Map) standardFirst).register(
                            ArrayHelpers.collectionOf(new String[]{CodecTables.primaryVideoMime, CodecTables.secondaryVideoMime, CodecTables.tertiaryVideoMime}),
                            (List) CodecTables.standardVideoFilters.getValue());
                    TrackRules standardTrackRules = new TrackRules(standardRules);
                    Pair standardPair = new Pair<>(ContainerKind.standard, standardTrackRules);

                    Map mixedRules = new LinkedHashMap<>();
                    Object mixedFirst = mixedRules.get(firstTrack);
                    if (mixedFirst == null) {
                        mixedFirst = new LinkedHashMap<>();
                        mixedRules.put(firstTrack, mixedFirst);
                    }
                    new TrackRuleWriter(0, (Map) mixedFirst).register(
                            ArrayHelpers.collectionOf(new String[]{CodecTables.primaryVideoMime, CodecTables.secondaryVideoMime, CodecTables.tertiaryVideoMime}),
                            (List) CodecTables.standardVideoFilters.getValue());
                    Integer mixedSecondTrack = 1;
                    Object mixedSecond = mixedRules.get(mixedSecondTrack);
                    if (mixedSecond == null) {
                        mixedSecond = new LinkedHashMap<>();
                        mixedRules.put(mixedSecondTrack, mixedSecond);
                    }
                    // The mixed kind repeats standard's track 0 and adds track 1 with only the
                    // open video MIME.
                    new TrackRuleWriter(1, (Map) mixedSecond).register(
                            ListHelpers.single(CodecTables.openVideoMime),
                            (List) CodecTables.openVideoFilters.getValue());
                    TrackRules mixedTrackRules = new TrackRules(mixedRules);
                    Pair mixedPair = new Pair<>(ContainerKind.mixed, mixedTrackRules);

                    Map limitedRules = new LinkedHashMap<>();
                    Object limitedFirst = limitedRules.get(firstTrack);
                    if (limitedFirst == null) {
                        limitedFirst = new LinkedHashMap<>();
                        limitedRules.put(firstTrack, limitedFirst);
                    }
                    // The limited kind keeps track 0 only and drops the tertiary video MIME.
                    new TrackRuleWriter(0, (Map) limitedFirst).register(
                            ArrayHelpers.collectionOf(new String[]{CodecTables.primaryVideoMime, CodecTables.secondaryVideoMime}),
                            (List) CodecTables.standardVideoFilters.getValue());

                    // Holds six pairs in order: general, standard, mixed, limited, auxiliary and
                    // fallback. The last two each come from their own call to
                    // CodecTables.defaultSupport().
                    Pair[] pairs = new Pair[6];
                    pairs[0] = generalPair;
                    pairs[1] = standardPair;
                    pairs[2] = mixedPair;
                    TrackRules limitedTrackRules = new TrackRules(limitedRules);
                    pairs[3] = new Pair<>(ContainerKind.limited, limitedTrackRules);
                    TrackRules auxiliaryRules = CodecTables.defaultSupport();
                    pairs[4] = new Pair<>(ContainerKind.auxiliary, auxiliaryRules);
                    TrackRules fallbackRules = CodecTables.defaultSupport();
                    pairs[5] = new Pair<>(ContainerKind.fallback, fallbackRules);

                    yield MapFactory.fromPairs(pairs);
                }
                case 21 -> {
                    // Kinds 21 and 22 yield fixed audio MIME collections: three types for the
                    // first, and Vorbis plus the open audio MIME for the second.
                    yield ArrayHelpers.collectionOf(new String[]{"audio/mp4a-latm", "audio/3gpp", "audio/amr-wb"});
                }
                case 22 -> {
                    yield ArrayHelpers.collectionOf(new String[]{"audio/vorbis", CodecTables.openAudioMime});
                }
                case 23 -> {
                    long nanos = System.nanoTime();

                    // Same millisecond computation as kind 17.
                    yield Long.valueOf(nanos / 1000000L);
                }
                case 24 -> {
                    // Kinds 24 and 25 read two lazily held values; the cast throws
                    // ClassCastException if a value is not a Class.
                    yield (Class) ReflectedClasses.primaryClass.getValue();
                }
                case 25 -> {
                    yield (Class) ReflectedClasses.secondaryClass.getValue();
                }
                case 26 -> {
                    // Maps two key identifiers to encoded public-key strings in insertion order;
                    // the strings are stored exactly as written, and an unknown identifier looks
                    // up as null.
                    Map publicKeys = new LinkedHashMap<>();

                    publicKeys.put("prod-v1", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApAzG4GymkTooLLjNBecqeiDVJAjxaVfboxq0qqspKH1S9MxQdpB8xRzhPIL/i+Y3jPFaFsc6zNtfr87fdH+C6Z4RZol2LWbi1j60YOB8d3gK6olq6HbWWJzQC2/nUK8Hx2Ykbb0FtJOvDF5CiYgNc9xeJ9OgZf0+QR6wmcRHyLHBqBa5hkBQ6wLzWFkatZNrarhQ26tsUuHk0+2A204C09wBD+0dcWcAK9UkCjXE8epsRNbcVe1Zw/mFgRY+OPIMTIuJd+qWoxaTPyjzmn3F3SJuOcN3c51mUrzWbYWBGG3VbfZRsAUSTmI2vhREaM2rPrPhXfmcpfDwQ2H99n0Y2wIDAQAB");
                    publicKeys.put("prod-invitation-20261023-v1", "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAwQRjjVKs7vZpUaKUGX5bV03slhfhwXZIz3McIiz74xw2D6rd8xRschf3kK+AD7cFMjWKcbmbj5cW26t+su47pNo6xar7/bAOqMOUiz5hPC2dMS6PyFHkCc0hJz6XvfoANtxrpyFSRO4qLu6sSEifgcEji4B8P+bBx/zgbjTSYRxrNuQJedmL5qcLxyhT8b4hjYQhGRxJanl9vrDiipB2Yw4TxiSNHKpw3AK1ftV3hwszrkEiCQg2yL8hXIXOqtL3bUZZP3Cb/tdkBTUigaXD6szmdCA9obXYt1Se93DZJldw2UJ83Su7FdKV7k92z1fLyzlC/ApjbSG2UvTDRsh9kM3mkTk6G7oMZMjRq67SqAjhsF0wcslxC5OPznIJEY/fP7CKOtHxgI8x80YfQodoKr4xKIFVQy2HZjN/KFB9Epdx0lJDdp9uvo4ebbsOEMtI5jrli6rJVG2i7JJPrw4HrgmDlubWrqnqSa8gj0ZVwNJQE4FmgXktKdRbTHJFWSBdAgMBAAE=");

                    yield publicKeys;
                }
                case 27 -> {
                    // The log line only reports the setting; the client below uses
                    // PlaybackNetwork.dns whether or not secure DNS is enabled.
                    if (PlaybackNetwork.secureDns.isEnabled()) {
                        Log.i("SeeClapExo", "Secure playback DNS enabled");
                    }

                    // This is a fresh builder, not one derived from HttpClients.base, so none of
                    // that client's settings carry over.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    builder.dns(PlaybackNetwork.dns);
                    yield new OkHttpClient(builder);
                }
                case 28 -> {
                    // A single worker thread runs submitted tasks one at a time in submission
                    // order, and its threads come from WorkerThreadFactory(11).
                    yield Executors.newSingleThreadExecutor(new WorkerThreadFactory(11));
                }
                default -> {
                    ModuleListProvider list = null;
                    try {
                        // getConstructor(null) and newInstance(null) pass a null varargs array,
                        // which means no parameters, so the public no-argument constructor is
                        // used.
                        Object instance = GeneratedModuleList.class.getConstructor(null).newInstance(null);
                        instance.getClass();
                        // The cast sits inside the try, so a wrong type is logged like any other
                        // Exception and null is returned. Errors are not caught here and reach the
                        // outer catch instead.
                        list = (ModuleListProvider) instance;
                    } catch (Exception e) {
                        Log.e("ExpoModulesHelper", "Couldn't get expo modules list.", e);
                    }

                    yield list;
                }
            };

        } catch (Throwable e) {
            // Rethrows anything, including checked exceptions from KeyStore and reflection,
            // without wrapping.
            throw sneakyThrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased at runtime, so the
     * original throwable leaves unchanged. The RuntimeException return type lets callers write
     * throw, which tells the compiler the path ends.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }

}
