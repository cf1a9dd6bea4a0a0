/*
 * Gives one class three untyped slots, primary, secondary and tertiary, whose meaning is fixed by
 * the constructor that builds an instance. Each method casts the slots to the types it expects, so
 * a method only works on a holder built for its role. The roles include an application-wide
 * singleton that runs startup components in dependency order, a raw SQL query helper, a line
 * reader with a lookahead, a DNS-over-HTTPS lookup with a bounded cache, rewinding image header
 * checks, document reference tracking across a transaction, a work request builder and write-tree
 * value computation. Some roles need calls in order: startTransaction must come before
 * addReference, removeTarget, togglePending and onTransactionCommitted, and advanceKey must come
 * before hasNextKey and nextKey.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;
import android.util.SparseArray;

import androidx.work.OverwritingInputMerger;

import com.bumptech.glide.load.ImageHeaderParser;
import com.codingbyjerez.seeclap.R;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.firebase.FirebaseApp;

import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsBannerAdViewManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.Dns;

/**
 * Shared holder whose three slots are used differently by each feature that creates it.
 */
public final class Holder implements HandlerRegistry, ReadableMapKeySetIterator, ImageSource, AdPaidCallback, Dns,
        KeyReferenceTracker, ResultCallback {
    /**
     * Set once by getInstance under sLock; volatile so a thread that reads it outside the lock
     * sees a fully filled holder.
     */
    public static volatile Holder sInstance;
    public static final Object sLock = new Object();
    public static final IndexedAction sPool = new IndexedAction(2);
    /**
     * Every holder built through the default mode branch gets this same handler object in
     * tertiary.
     */
    public static final FallbackHandler sFallbackHandler = new FallbackHandler(9);
    /**
     * Each slot's type depends on the constructor used, and a method on a holder built for another
     * role fails with a ClassCastException.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Each mode fills the slots differently. Mode 19 puts one ModeSlot(0) in both secondary and
     * tertiary, so a change through either slot shows in the other. The default mode gives every
     * instance its own two maps but the one shared sFallbackHandler.
     */
    public Holder(int mode) {
        // Mode 6 leaves secondary and tertiary null, and mode 21 leaves tertiary null. Any mode
        // other than 6, 19 and 21 takes the default branch.
        switch (mode) {
            case 6:
                primary = new SparseArray<>();
                return;
            case 19:
                primary = new ModeSlot(1);
                tertiary = secondary = new ModeSlot(0);
                return;
            case 21: {
                Checks defaults = Checks.INSTANCE;
                primary = new HashSet<>();
                secondary = defaults;
                return;
            }
            default:
                primary = new HashMap<>();
                secondary = new HashMap<>();
                tertiary = sFallbackHandler;
                return;
        }
    }

    /**
     * Double-checked locking: the first check skips the lock once the holder exists, and the
     * second stops two threads that both saw null from each building one.
     */
    public static Holder getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    Holder holder = new Holder();
                    // Keeps the application context rather than the caller's, so the long-lived
                    // singleton holds nothing tied to a shorter-lived component.
                    holder.tertiary = context.getApplicationContext();
                    // Secondary collects the component classes found by loadInitializers, and
                    // primary maps each initialized class to its result in initialize.
                    holder.secondary = new HashSet<>();
                    holder.primary = new HashMap<>();
                    // Published only after all three slots are filled, so readers of the volatile
                    // field never see a partly built holder.
                    sInstance = holder;
                }
            }
        }
        return sInstance;
    }

    /**
     * Folds every record the filter accepts, in list order, into one CompoundWrite expressed
     * relative to path. Records on unrelated branches contribute nothing.
     */
    public static CompoundWrite collectValues(ArrayList<WriteRecord> writes, WriteFilter filter, Path path) {
        CompoundWrite result = CompoundWrite.EMPTY;
        for (WriteRecord record : writes) {
            if (filter.accepts(record)) {
                Path recordPath = record.path;
                if (record.isOverwrite()) {
                    // The record lies at or below path, so the whole overwrite goes at its
                    // relative spot. With path /a and record /a/b, it is added at b.
                    if (path.includes(recordPath)) {
                        result = result.addWrite(Path.relative(path, recordPath), record.getOverwrite());
                    } else if (recordPath.includes(path)) {
                        result = result.addWrite(Path.EMPTY, record.getOverwrite().getChild(Path.relative(recordPath, path)));
                    }
                } else if (path.includes(recordPath)) {
                    // Merge records below path add all of their children under the relative
                    // location.
                    result = result.addWrites(Path.relative(path, recordPath), record.getMerge());
                } else if (recordPath.includes(path)) {
                    Path relative = Path.relative(recordPath, path);
                    if (relative.isEmpty()) {
                        result = result.addWrites(Path.EMPTY, record.getMerge());
                    } else {
                        // A merge above path can only give a complete node at that relative path.
                        // If it has none there, the record adds nothing.
                        Node child = record.getMerge().getCompleteNode(relative);
                        if (child != null) {
                            result = result.addWrite(Path.EMPTY, child);
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public ImageHeaderParser.ImageType getImageType() {
        // Tertiary holds the header parsers, secondary the array pool, and primary the rewinder
        // whose stream is shared by every header query.
        List parsers = (List) this.tertiary;
        BufferedStream stream = ((StreamRewinder) this.primary).stream;
        // Rewinds first, so the parsers always start from the first byte however much an earlier
        // query read.
        stream.reset();
        return HeaderParsers.getType(parsers, stream, (ArrayPool) this.secondary);
    }

    /**
     * Maps only the first row and returns null for an empty result. The cursor is closed even when
     * the function throws.
     */
    public Object queryFirst(CursorFunction function) {
        try (Cursor cursor = createCursor()) {
            if (cursor.moveToFirst()) {
                return function.map(cursor);
            }
            return null;
        }
    }

    /**
     * Returns the number of rows handed to the consumer, which is 0 for an empty result.
     */
    public int forEachRow(CursorConsumer consumer) {
        try (Cursor cursor = createCursor()) {
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
                consumer.accept(cursor);
            }
            return count;
        }
    }

    /**
     * Tertiary is a one-line lookahead, and true means a line is ready but not yet taken. Queued
     * lines come first and are used as they are. Lines from the reader are trimmed, and blank ones
     * are skipped.
     */
    public boolean advance()
      throws IOException
    {
      ArrayDeque pending = (ArrayDeque)this.secondary;
      // A line already buffered is kept, so repeated calls before nextLine never skip input.
      if ((String)this.tertiary == null) {
        if (!pending.isEmpty()) {
          String queued = (String)pending.poll();
          queued.getClass();
          this.tertiary = queued;
          return true;
        }
        String trimmed;
        do
        {
          String line = ((BufferedReader)this.primary).readLine();
          // The raw line is stored before the null check, so at end of input tertiary ends up null
          // and later calls read again.
          this.tertiary = line;
          if (line == null) {
            return false;
          }
          trimmed = line.trim();
          this.tertiary = trimmed;
        } while (trimmed.isEmpty());
      }
      return true;
    }

    /**
     * A key counts as pending when the target cache references it, when any mutation queue holds a
     * reference with that key, or when the pinned keys contain it.
     */
    public boolean isPending(DocumentKey key) {
        LocalStore store = (LocalStore) this.secondary;
        if (store.targetCache.references.containsKey(key)) {
            return true;
        }
        Iterator iterator = store.mutationQueues.values().iterator();
        while (iterator.hasNext()) {
            MutationQueue queue = (MutationQueue) iterator.next();
            // The search starts at the first reference not before (key, 0), and only that one is
            // checked, so a match needs it to carry the same key.
            KeyReference reference = new KeyReference(key, 0);
            SortedIterator matches = queue.references.iteratorFrom(reference);
            if (matches.delegate.hasNext() && ((KeyReference) matches.next()).key.equals(key)) {
                return true;
            }
        }
        // Primary stays null until setPinnedKeys, and a null value adds no pinned keys.
        PinnedKeys pins = (PinnedKeys) this.primary;
        return pins != null && pins.containsKey(key);
    }

  /**
   * Takes the lookahead filled by advance and clears tertiary, so the next call reads a fresh
   * line. At end of input it calls InputErrors.endOfInput, and it returns null only if that call
   * returns.
   */
  public String nextLine()
    throws IOException
  {
    if (advance())
    {
      String line = (String)this.tertiary;
      this.tertiary = null;
      return line;
    }
    InputErrors.endOfInput();
    return null;
  }

  /**
   * Primary holds the dev support and tertiary the load request. The loading view is dismissed on
   * the UI thread, the loading flag is cleared, and the error is logged and shown before the
   * request's listener gets the failure.
   */
  public void onLoadFailed(CodedException error)
  {
    DevSupport support = (DevSupport)this.primary;
    LoadingView view = support.loadingView;
    if (view != null) {
      UiThreadUtil.runOnUiThread(new ViewRunnable(view, 1));
    }
    support.bundleLoading = false;
    ReactLog.error("ReactNative", "Unable to download JS bundle", error);
    UiThreadUtil.runOnUiThread(new ErrorRunnable(23, error, support));
    ((LoadRequest)this.tertiary).listener.onFailure(error);
  }

  /**
   * Does nothing without a loading view. The boxed counts are passed on as they are and may be
   * null.
   */
  public void emitDownloadProgress(String status, Integer done, Integer total, Integer percent)
  {
    LoadingView view = ((DevSupport)this.primary).loadingView;
    if (view != null) {
      UiThreadUtil.runOnUiThread(new ProgressRunnable(percent, done, total, view, status, 0));
    }
  }

    /**
     * Secondary is the list head and tertiary the tail. Removing the head moves the head to next,
     * and removing the tail moves the tail to previous, so removing the only entry leaves both
     * null. The entry's own links are cleared so it can be linked again.
     */
    public synchronized void unlink(LinkedEntry entry) {
        LinkedEntry previous = entry.previous;
        LinkedEntry next = entry.next;
        if (previous != null) {
            previous.next = next;
        }
        if (next != null) {
            next.previous = previous;
        }
        entry.previous = null;
        entry.next = null;
        if (entry == (LinkedEntry) this.secondary) {
            this.secondary = next;
        }
        if (entry == (LinkedEntry) this.tertiary) {
            this.tertiary = previous;
        }
    }

    /**
     * The controller is told only when the codec was tracked in primary. The controller is null
     * until rebuildController has run.
     */
    public void removeCodec(MediaCodec codec) {
        if (((HashSet) this.primary).remove(codec)) {
            LoudnessCodecController controller = (LoudnessCodecController) this.tertiary;
            if (controller != null) {
                controller.removeMediaCodec(codec);
            }
        }
    }

    /**
     * An empty list is rejected. An unmodifiable copy is stored, so later changes to the caller's
     * list do not show here.
     */
    public void setAddresses(List addresses) {
        Conditions.checkArgument("addrs is empty", !addresses.isEmpty());
        this.primary = Collections.unmodifiableList(new ArrayList<>(addresses));
    }

    /**
     * Closes any old controller, builds a new one for the session and offers it every tracked
     * codec. Codecs it refuses are dropped through the iterator, so the set keeps only codecs the
     * controller accepted.
     */
    public void rebuildController(int sessionId) {
        LoudnessCodecController controller = (LoudnessCodecController) this.tertiary;
        if (controller != null) {
            controller.close();
            // Cleared before the new controller is built, so if creation throws, the slot does not
            // keep a closed controller.
            this.tertiary = null;
        }
        LoudnessListener listener = new LoudnessListener(this);
        controller = LoudnessControllers.create(sessionId, listener);
        this.tertiary = controller;
        Iterator iterator = ((HashSet) this.primary).iterator();
        while (iterator.hasNext()) {
            if (!controller.addMediaCodec((MediaCodec) iterator.next())) {
                iterator.remove();
            }
        }
    }

    public void setBackendName(String backendName) {
        if (backendName != null) {
            this.primary = backendName;
            return;
        }
        // A null name is never stored and goes to NullErrors.raise instead.
        NullErrors.raise("Null backendName");
    }

    /**
     * Secondary holds the SQL and primary the database. With a factory from setArgs the arguments
     * are bound by the factory, and without one the query runs with no arguments.
     */
    public Cursor createCursor() {
        String sql = (String) this.secondary;
        BindingCursorFactory factory = (BindingCursorFactory) this.tertiary;
        SQLiteDatabase database = (SQLiteDatabase) this.primary;
        if (factory != null) {
            return database.rawQueryWithFactory(factory, sql, null, null);
        }
        return database.rawQuery(sql, null);
    }

    /**
     * Copies the source into the file in secondary through a counting stream, then compares the
     * file's length with the bytes counted. If 1024 bytes were counted but the file holds 512, it
     * throws IncompleteWriteException with both numbers.
     */
    public void writeToFile(WriteSource source, WriteContext context)
            throws IOException, IncompleteWriteException {
        File file = (File) this.secondary;
        context.getClass();
        FileOutputStream output;
        try {
            output = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            ((FileStore) this.tertiary).logger.getClass();
            // The open failure is rethrown unchanged after touching the store's logger.
            throw e;
        }
        long written;
        try {
            CountingOutputStream counting = new CountingOutputStream(output);
            counting.count = 0L;
            StreamSource input = source.source;
            CopyConfig config = source.config;
            input.getClass();
            InputStream stream = input.open();
            // A null stream throws, and the outer finally still closes the file.
            if (stream == null) {
                throw new IllegalStateException("Required value was null.");
            }
            try {
                config.copier.copy(stream, counting);
            } finally {
                stream.close();
            }
            // Flushes so every counted byte reaches the stream before the count is read and
            // compared.
            counting.flush();
            written = counting.count;
        } finally {
            output.close();
        }
        // Checked only after the output is closed, so the length on disk is final.
        if (file.length() != written) {
            long length = file.length();
            throw new IncompleteWriteException("File was not written completely. Expected: " + written + ", found: " + length);
        }
    }

    /**
     * Tertiary is the set created by startTransaction, and it is null outside a transaction.
     */
    @Override
    public void addReference(DocumentKey key) {
        ((HashSet) this.tertiary).add(key);
    }

    @Override
    public void removeReference(DocumentKey key) {
        ((HashSet) this.tertiary).remove(key);
    }

    /** Replaces the entry stored under the primary option key, appending a row when none exists. */
    public void putValue(OptionValue value) {
        // Matches the key by identity. If none of 3 rows match, a 4-row array is made, the 3 rows
        // are copied and the new pair goes at index 3. An existing match is replaced in place.
        int index = -1;
        Object[][] entries = (Object[][]) this.tertiary;
        for (int i = 0; i < entries.length; i++) {
            if (OptionKeys.PRIMARY == entries[i][0]) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            // Both dimensions are given, so every new row, including the last, starts as a
            // two-element array.
            Object[][] grown = (Object[][]) Array.newInstance(Object.class, entries.length + 1, 2);
            Object[][] current = (Object[][]) this.tertiary;
            System.arraycopy(current, 0, grown, 0, current.length);
            this.tertiary = grown;
            index = grown.length - 1;
        }
        ((Object[][]) this.tertiary)[index] = new Object[]{OptionKeys.PRIMARY, value};
    }

    /**
     * Asks the scheduler for an immediate run (delay 0) only when primary holds pending items.
     */
    public synchronized void flushPending() {
        if (((LinkedHashSet) this.primary).isEmpty()) {
            return;
        }
        ((Scheduler) this.secondary).schedule(0L);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Throws at once for a null hostname.
        hostname.getClass();
        // Names that fail the hostname check go straight to system DNS, but only when the resolver
        // allows fallback.
        if (!HostNames.isHostname(hostname) && ((DohResolver) this.primary).isFallbackEnabled()) {
            return Dns.SYSTEM.lookup(hostname);
        }
        DohResolver resolver = (DohResolver) this.primary;
        String name = HostNames.normalize(hostname);
        List addresses;
        // Breaking out of this block leaves addresses either null, which means system DNS at the
        // end, or a resolved list to return.
        resolve: {
            DohState state;
            DnsAnswer answer;
            // The cache is read under the resolver's lock, but the network query below runs
            // outside it so other lookups are not blocked.
            synchronized (resolver) {
                addresses = null;
                if (resolver.isDisabled()) {
                    break resolve;
                }
                state = resolver.state;
                if (state == null) {
                    break resolve;
                }
                if (!HostNames.isHostname(name)) {
                    break resolve;
                }
                CacheEntry cached = state.cache.get(name);
                if (cached != null) {
                    // An entry is served while its expiry is later than the resolver's clock. An
                    // expired entry is removed and the name is queried again.
                    if (cached.expiresAt > ((Number) resolver.clock.invoke()).longValue()) {
                        addresses = cached.addresses;
                        break resolve;
                    }
                    state.cache.remove(name);
                }
                answer = null;
            }
            try {
                answer = resolver.client.query(name, state.servers, DohResolver.QUERY_TYPES, 2500L, state.options);
            } catch (Exception e) {
                // A failed query is handled like an empty answer below.
            }
            if (answer != null) {
                Iterable resolved = answer.addresses;
                if (resolved != null) {
                    ArrayList usable = new ArrayList<>();
                    addresses = usable;
                    for (Object candidate : resolved) {
                        InetAddress address = (InetAddress) candidate;
                        address.getClass();
                        // Wildcard and loopback addresses are dropped from the answer.
                        if (!address.isAnyLocalAddress() && !address.isLoopbackAddress()) {
                            usable.add(candidate);
                        }
                    }
                }
            }
            if (addresses == null) {
                addresses = EmptyCollections.LIST;
            }
            synchronized (resolver) {
                // If the resolver's state was replaced during the query, the result is discarded
                // and the lookup fails.
                if (resolver.state != state) {
                    throw new UnknownHostException(name);
                }
                // Only non-empty results of a real query are cached. A TTL of 600000 ms is cut to
                // 300000, while a TTL of 1000 expires 1000 ms after now.
                if (!addresses.isEmpty() && answer != null) {
                    if (answer.ttlMillis > 0L) {
                        // Cached answers live at most five minutes; the cache keeps 64 names.
                        long ttl = answer.ttlMillis;
                        state.cache.put(name,
                                new CacheEntry(((Number) resolver.clock.invoke()).longValue() + (ttl > 300000L ? 300000L : ttl),
                                        addresses));
                        if (state.cache.size() > 64) {
                            LinkedHashMap cache = state.cache;
                            Set keys = cache.keySet();
                            keys.getClass();
                            // Evicts the first key in the map's iteration order once more than 64
                            // names are held.
                            cache.remove(CollectionUtils.first(keys));
                        }
                    }
                    break resolve;
                }
            }
            // Reached when the query gave no usable address: the failure handler gets the state's
            // key, and then the lookup throws.
            resolver.failureHandler.invoke(state.key);
            throw new UnknownHostException(name);
        }
        // Addresses are null here only when the resolver was disabled, had no state, or the
        // normalized name failed the hostname check.
        return addresses == null ? Dns.SYSTEM.lookup(hostname) : addresses;
    }

    @Override
    public long getMaxAge() {
        return -1L;
    }

    public void setArgs(Object... args) {
        // Replaces any earlier arguments, and the factory is used by every later createCursor
        // call.
        this.tertiary = new BindingCursorFactory(args);
    }

    @Override
    public void onPaidEvent(PaidValue value) {
        ReactNativeGoogleMobileAdsBannerAdViewManager manager = (ReactNativeGoogleMobileAdsBannerAdViewManager) this.tertiary;
        // Primary is the banner view, secondary the container that supplies the response info, and
        // tertiary the manager that sends the event.
        manager.sendEvent((BannerView) this.primary, "onPaid", manager.paidEventPayload(value, ((AdContainer) this.secondary).getResponseInfo()));
    }

    @Override
    public boolean hasNextKey() {
        // Tertiary holds the next matching key fetched ahead by advanceKey, so advanceKey must run
        // once before the first call.
        return (String) this.tertiary != null;
    }

    /**
     * Gathers every missing name before failing, so when both are null the message ends with "
     * backendName priority". Secondary may be null.
     */
    public BackendContext build() {
        String missing;
        if ((String) this.primary == null) {
            missing = " backendName";
        } else {
            missing = "";
        }
        if ((DeliveryPriority) this.tertiary == null) {
            missing = missing.concat(" priority");
        }
        if (missing.isEmpty()) {
            return new BackendContext((String) this.primary, (byte[]) this.secondary, (DeliveryPriority) this.tertiary);
        }
        StateErrors.raise("Missing required properties:".concat(missing));
        return null;
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        BufferedStream stream = ((StreamRewinder) this.primary).stream;
        stream.reset();
        // Rewinds first and passes this holder as the decoder's callback, which reaches
        // resetBuffer.
        return StreamDecoder.decode(stream, options, this);
    }

    /**
     * Returns a request with the current id, spec and tags, then gives the builder a new random id
     * and a copy of the spec. Later changes through the builder then go to the copy, not the
     * returned request's spec.
     */
    public JobRequest enqueueWork() {
        UUID id = (UUID) this.primary;
        JobSpec spec = (JobSpec) this.secondary;
        HashSet tags = (HashSet) this.tertiary;
        JobRequest request = new JobRequest();
        request.id = id;
        request.spec = spec;
        request.tags = tags;
        JobConstraints constraints = spec.constraints;
        int unsupported;
        // Counts as unsupported when there is any content trigger or any battery, charging or idle
        // requirement.
        if ((constraints.contentTriggers.triggers.size() <= 0) && (!constraints.requiresBatteryNotLow) && (!constraints.requiresCharging) && (!constraints.requiresDeviceIdle)) {
            unsupported = 0;
        } else {
            unsupported = 1;
        }
        // An expedited job with such constraints goes to Checks.illegalArgument, and null is
        // returned only if that call returns.
        if ((((JobSpec) this.secondary).expedited) && (unsupported != 0)) {
            Checks.illegalArgument("Expedited jobs only support network and storage constraints");
            return null;
        }
        this.primary = UUID.randomUUID();
        JobSpec source = (JobSpec) this.secondary;
        JobSpec copy = new JobSpec();
        // Defaults are set first and then overwritten field by field from the source spec.
        copy.state = 1;
        copy.output = JobData.EMPTY;
        copy.input = copy.output;
        copy.constraints = JobConstraints.NONE;
        copy.backoffPolicy = 1;
        copy.backoffDelay = 30000L;
        copy.scheduleRequestedAt = -1L;
        copy.outOfQuotaPolicy = 1;
        copy.id = source.id;
        copy.workerClassName = source.workerClassName;
        copy.state = source.state;
        copy.inputMergerClassName = source.inputMergerClassName;
        // The copy gets new JobData objects for input and output instead of the source's objects.
        copy.input = new JobData(source.input);
        copy.output = new JobData(source.output);
        copy.initialDelay = source.initialDelay;
        copy.intervalDuration = source.intervalDuration;
        copy.flexDuration = source.flexDuration;
        JobConstraints original = source.constraints;
        // Constraints are rebuilt field by field, but the content trigger set object is the
        // source's own, not a copy.
        JobConstraints copiedConstraints = new JobConstraints(0);
        copiedConstraints.requiredNetworkType = 1;
        copiedConstraints.triggerUpdateDelay = -1L;
        copiedConstraints.triggerMaxDelay = -1L;
        copiedConstraints.contentTriggers = new TriggerSet();
        copiedConstraints.requiresCharging = original.requiresCharging;
        copiedConstraints.requiresDeviceIdle = original.requiresDeviceIdle;
        copiedConstraints.requiredNetworkType = original.requiredNetworkType;
        copiedConstraints.requiresBatteryNotLow = original.requiresBatteryNotLow;
        copiedConstraints.requiresStorageNotLow = original.requiresStorageNotLow;
        copiedConstraints.contentTriggers = original.contentTriggers;
        copy.constraints = copiedConstraints;
        copy.runAttemptCount = source.runAttemptCount;
        copy.backoffPolicy = source.backoffPolicy;
        copy.backoffDelay = source.backoffDelay;
        copy.lastEnqueueTime = source.lastEnqueueTime;
        copy.minimumRetention = source.minimumRetention;
        copy.scheduleRequestedAt = source.scheduleRequestedAt;
        copy.expedited = source.expedited;
        copy.outOfQuotaPolicy = source.outOfQuotaPolicy;
        this.secondary = copy;
        // Gives the copied spec the same new id that primary now holds.
        copy.id = ((UUID) this.primary).toString();
        return request;
    }

    /**
     * Without write ids or hidden writes, the visible compound write in primary answers directly.
     * Otherwise the write list in secondary is filtered and rebuilt. Null means nothing is known
     * at path, and untouched paths return existing as given.
     */
    public Node computeValue(Path path, Node existing, List writeIds, boolean includeHidden) {
        if (writeIds.isEmpty() && !includeHidden) {
            Node complete = ((CompoundWrite) this.primary).getCompleteNode(path);
            if (complete != null) {
                return complete;
            }
            CompoundWrite child = ((CompoundWrite) this.primary).childWrite(path);
            if (!child.tree.isEmpty()) {
                // With no existing node and no complete root in the child writes, there is nothing
                // to build on.
                if (existing == null && child.getCompleteNode(Path.EMPTY) == null) {
                    return null;
                }
                return child.applyTo(existing == null ? EmptyNode.INSTANCE : existing);
            }
        } else {
            CompoundWrite child = ((CompoundWrite) this.primary).childWrite(path);
            if (includeHidden || !child.tree.isEmpty()) {
                if (!includeHidden && existing == null && child.getCompleteNode(Path.EMPTY) == null) {
                    return null;
                }
                CapturingFilter filter = new CapturingFilter(includeHidden, writeIds, path, 25);
                return collectValues((ArrayList) this.secondary, filter, path).applyTo(existing == null ? EmptyNode.INSTANCE : existing);
            }
        }
        return existing;
    }

    /**
     * Tries each parser in order and rewinds after every attempt, even a failed one, so the next
     * parser starts at the first byte. The first parser to answer true wins, and false means none
     * did.
     */
    @Override
    public boolean hasAlphaChannel()
            throws HeaderException {
        List parsers = (List) this.tertiary;
        BufferedStream stream = ((StreamRewinder) this.primary).stream;
        stream.reset();
        ArrayPool pool = (ArrayPool) this.secondary;
        // Marks with a limit of 5242880 bytes (5 × 1024 × 1024), so every parser can read that far
        // and still be rewound.
        stream.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            HeaderParser parser = (HeaderParser) parsers.get(i);
            boolean matches;
            try {
                matches = parser.hasAlpha(stream, pool);
            } finally {
                stream.reset();
            }
            if (matches) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void resetBuffer() {
        BufferedStream stream = ((StreamRewinder) this.primary).stream;
        synchronized (stream) {
            // Raises the mark limit to the current buffer size, under the stream's own lock.
            stream.markLimit = stream.buffer.length;
        }
    }

    @Override
    public String nextKey() {
        // Returns the key fetched ahead and fetches the next one. With no key left, the null check
        // throws.
        String key = (String) this.tertiary;
        key.getClass();
        advanceKey();
        return key;
    }

  /**
   * Moves the file in secondary to the store path named by primary's key. The time is read before
   * the move, and it is set as last-modified only if the target exists afterward.
   */
  public FileResource commitFile(WriteContext context)
    throws MoveException
  {
    context.getClass();
    FileStore store = (FileStore)this.tertiary;
    store.timeSource.getClass();
    long now = System.currentTimeMillis();
    File target = store.fileFor((String)this.primary);
    try
    {
      FileMoves.move((File)this.secondary, target);
    }
    catch (MoveException e)
    {
      e.getCause();
      store.logger.getClass();
      throw e;
    }
    if (target.exists()) {
      target.setLastModified(now);
    }
    return new FileResource(target);
  }

    /**
     * Clears the pending future, then sends every queued frame to the sink in order and empties
     * the queue.
     */
    @Override
    public void onFailure(Throwable error) {
        ((PendingOperation) this.tertiary).future = null;
        ArrayList pending = (ArrayList) this.primary;
        if (!pending.isEmpty()) {
            Iterator iterator = pending.iterator();
            while (iterator.hasNext()) {
                ((FrameSink) this.secondary).send((Frame) iterator.next());
            }
            pending.clear();
        }
    }

    @Override
    public void onSuccess(Object result) {
        ((PendingOperation) this.tertiary).future = null;
    }

    @Override
    public void onTransactionCommitted() {
        // Drops from the document cache every key gathered during the transaction that isPending
        // no longer finds. Tertiary is cleared afterward, so startTransaction must run before the
        // next one.
        DocumentCache cache = ((LocalStore) this.secondary).documentCache;
        ArrayList unreferenced = new ArrayList();
        Iterator iterator = ((HashSet) this.tertiary).iterator();
        while (iterator.hasNext()) {
            DocumentKey key = (DocumentKey) iterator.next();
            if (!isPending(key)) {
                unreferenced.add(key);
            }
        }
        cache.removeAll(unreferenced);
        this.tertiary = null;
    }

    /**
     * A metadata key whose value equals the startup string is taken as a class name, and only
     * StartupComponent types are kept. All of them are then initialized with one shared
     * in-progress set. Null metadata does nothing, and an unknown class becomes
     * CodedException(19).
     */
    public void loadInitializers(Bundle metadata) {
        HashSet discovered = (HashSet) this.secondary;
        String startup = ((Context) this.tertiary).getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                HashSet initializing = new HashSet();
                Iterator iterator = metadata.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (startup.equals(metadata.getString(key, null))) {
                        Class component = Class.forName(key);
                        if (StartupComponent.class.isAssignableFrom(component)) {
                            discovered.add(component);
                        }
                    }
                }
                iterator = discovered.iterator();
                while (iterator.hasNext()) {
                    initialize((Class) iterator.next(), initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new CodedException(19, e);
            }
        }
    }

    @Override
    public void addCandidate(DocumentKey key) {
        ((HashSet) this.tertiary).add(key);
    }

    /**
     * Storing in primary also removes any entry for the type from secondary. Returns this for
     * chaining.
     */
    @Override
    public HandlerRegistry register(Class type, TypeHandler handler) {
        ((HashMap) this.primary).put(type, handler);
        ((HashMap) this.secondary).remove(type);
        return this;
    }

    /**
     * Depth first: dependencies are created before the component, and results are cached in
     * primary so each class is built once per holder. For A→B→A, the nested call finds A in
     * progress, and the caller gets that error wrapped in CodedException(19).
     */
    public Object initialize(Class component, HashSet initializing) {
        HashMap initialized = (HashMap) this.primary;
        boolean tracing = TraceUtil.isEnabled();
        Object result;
        try {
            if (tracing) {
                Trace.beginSection(TraceUtil.sectionName(component.getSimpleName()));
            }
            if (initializing.contains(component)) {
                throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
            }
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    StartupComponent instance = (StartupComponent) component.getDeclaredConstructor().newInstance();
                    List dependencies = instance.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator iterator = dependencies.iterator();
                        while (iterator.hasNext()) {
                            Class dependency = (Class) iterator.next();
                            if (!initialized.containsKey(dependency)) {
                                initialize(dependency, initializing);
                            }
                        }
                    }
                    result = instance.create((Context) this.tertiary);
                    // Leaves the in-progress set only after creating successfully.
                    initializing.remove(component);
                    initialized.put(component, result);
                } catch (Throwable e) {
                    throw new CodedException(19, e);
                }
            } else {
                result = initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }

    /**
     * Synchronized, so concurrent callers create the instance from primary and tertiary only once.
     */
    public synchronized void ensureCreated() {
        if (this.secondary == null) {
            this.secondary = (CreatedInstance) ((InstanceFactory) this.primary).create((FactoryInput) this.tertiary);
        }
    }

    @Override
    public void startTransaction() {
        // Starts each transaction with a new, empty set of candidate keys.
        this.tertiary = new HashSet<>();
    }

    /**
     * Pulls keys from primary until the filter in secondary accepts one and stores it in tertiary.
     * When the keys run out, tertiary becomes null.
     */
    public void advanceKey() {
        ReadableMapKeySetIterator keys = (ReadableMapKeySetIterator) this.primary;
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            this.tertiary = key;
            if (((KeyFilter) this.secondary).matches(key)) {
                return;
            }
        }
        this.tertiary = null;
    }

    @Override
    public int getImageOrientation() {
        List parsers = (List) this.tertiary;
        BufferedStream stream = ((StreamRewinder) this.primary).stream;
        stream.reset();
        return HeaderParsers.getOrientation(parsers, stream, (ArrayPool) this.secondary);
    }

    @Override
    public void removeTarget(TargetData data) {
        TargetCache cache = ((LocalStore) this.secondary).targetCache;
        int targetId = data.targetId;
        // Every key the target references is recorded as a candidate before the references are
        // removed, so a commit can later drop unreferenced documents.
        SortedIterator keys = (SortedIterator) cache.references.keysForTarget(targetId).iterator();
        while (keys.delegate.hasNext()) {
            DocumentKey key = (DocumentKey) keys.next();
            ((HashSet) this.tertiary).add(key);
        }
        cache.targets.remove(data.target);
        cache.references.removeTarget(data.targetId);
    }

    @Override
    public void setPinnedKeys(PinnedKeys pins) {
        this.primary = pins;
    }

    @Override
    public void togglePending(DocumentKey key) {
        // Keys still pending are taken off the candidate set, and the others are added.
        if (isPending(key)) {
            ((HashSet) this.tertiary).remove(key);
            return;
        }
        ((HashSet) this.tertiary).add(key);
    }

    /** The flag only selects this overload, which fills the slots in a different order. */
    public Holder(boolean flag, Object third, Object first, Object second) {
        this.tertiary = third;
        this.primary = first;
        this.secondary = second;
    }

    public Holder(Object first, Object second, Object third) {
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
    }

    public Holder(ModuleContext context) {
        // Primary holds private preferences, secondary starts as an empty Bundle, and tertiary is
        // a lazy value whose initializer is given this holder.
        SharedPreferences preferences = context.getSharedPreferences("expo.modules.kotlin.PersistentDataManager", Context.MODE_PRIVATE);
        preferences.getClass();
        this.primary = preferences;
        this.secondary = new Bundle();
        IndexedInitializer initializer = new IndexedInitializer(this, 15);
        this.tertiary = new LazyValueHolder(initializer);
    }

  public Holder(FirebaseApp app) {
    this.secondary = new HashSet();
    this.tertiary = app;
    // A null app is logged and rejected through ConfigErrors.raise.
    if (app != null) {
      app.b();
      this.primary = app.a;
      return;
    }
    Log.e("FirebaseDatabase", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    Log.e("FirebaseDatabase", "ERROR: You must call FirebaseApp.initializeApp() before using Firebase Database.");
    Log.e("FirebaseDatabase", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    ConfigErrors.raise("You need to call FirebaseApp.initializeApp() before using Firebase Database.");
    throw null;
  }

    /**
     * Gets a new random id, a spec for the worker class and a tag with the class name. The spec is
     * set to use the overwriting input merger.
     */
    public Holder(Class workerClass) {
        HashSet tags = new HashSet();
        this.tertiary = tags;
        this.primary = UUID.randomUUID();
        this.secondary = new JobSpec(((UUID) this.primary).toString(), workerClass.getName());
        tags.add(workerClass.getName());
        ((JobSpec) this.secondary).inputMergerClassName = OverwritingInputMerger.class.getName();
    }

    public Holder(ParentComponent parent, ComponentLink link, ComponentCore core) {
        this.tertiary = parent;
        this.secondary = link;
        this.primary = core;
    }

    /**
     * Tertiary starts null, so the first advance takes from the queue or the reader.
     */
    public Holder(ArrayDeque pending, BufferedReader reader) {
        this.secondary = pending;
        this.primary = reader;
    }

    public Holder() {
    }
}
