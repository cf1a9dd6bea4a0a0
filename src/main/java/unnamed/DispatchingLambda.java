/*
 * Bundles many unrelated deferred operations into one no-argument function object: the constructor
 * captures a kind number, a receiver and an argument, and invoke later casts the two objects to
 * whatever that kind expects and runs the matching branch. Kinds 0 through 28 each have their own
 * case, and any other kind falls through to the modal close-request branch. Cases that act only by
 * side effect return UnitValue.INSTANCE, while others return a computed value such as a bitmap, a
 * lookup result, a track id, a list or a map. Every Throwable raised inside invoke leaves through
 * sneakyThrow unchanged, so checked exceptions escape without a throws clause.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.hardware.camera2.CameraManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.widget.TextView;

import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.google.android.gms.cast.CastDevice;
import com.jalderix.nitro.image.EncodedImageData;
import com.jalderix.nitro.image.HybridImageLoaderFactory;
import com.jalderix.nitro.image.RawPixelData;
import com.norverix.seeclap.devicehandoff.DeviceHandoffModule;
import com.norverix.seeclap.mediafiles.MediaFilesModule;

import expo.modules.interfaces.imageloader.ImageLoaderInterface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

// Deferred action that runs one of several bound operations, chosen by kind,
// on a receiver and an argument.
public final class DispatchingLambda implements NoArgFunction {
    /**
     * Selects the branch in invoke; it is never range-checked, so any value outside 0 to 28 runs
     * the default modal branch rather than failing.
     */
    public final int kind;
    /**
     * Stored untyped and cast only inside invoke, so a receiver of the wrong type for the kind
     * fails with ClassCastException at invocation time, not at construction.
     */
    public final Object receiver;
    public final Object argument;

    /**
     * Nothing is validated here; the caller must pair each kind with a receiver and argument of
     * exactly the types its case casts to.
     */
    public DispatchingLambda(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // The whole switch sits inside one try so that checked exceptions from calls such as
        // getBitmap, decodeBitmap or Future.get can be rethrown through sneakyThrow.
        try {
            switch (kind) {
                case 0:
                    ((KindedCallback) receiver).invoke((ActionInput) argument);
                    return UnitValue.INSTANCE;
                case 1:
                    // Unlike the neighbouring cases this runs nothing; it only builds and returns
                    // a new WeakRefTask from the owner and the weak reference.
                    return new WeakRefTask((RefOwner) receiver, (WeakReference) argument);
                // Kinds 2, 3 and 4 all unregister a camera availability callback; kind 3 reads the
                // CameraManager from the monitor's field at invoke time, while kinds 2 and 4
                // receive the manager directly.
                case 2:
                    ((CameraManager) receiver).unregisterAvailabilityCallback((CameraAvailabilityCallback) argument);
                    return UnitValue.INSTANCE;
                case 3: {
                    CameraAvailabilityMonitor monitor = (CameraAvailabilityMonitor) receiver;
                    CameraAvailabilityWatcher callback = (CameraAvailabilityWatcher) argument;
                    monitor.cameraManager.unregisterAvailabilityCallback(callback);
                    return UnitValue.INSTANCE;
                }
                case 4:
                    ((CameraManager) receiver).unregisterAvailabilityCallback((CameraAvailabilityWatcher) argument);
                    return UnitValue.INSTANCE;
                case 5: {
                    DetailsFragment detailsFragment = (DetailsFragment) receiver;
                    ChildFragment fragment = (ChildFragment) argument;
                    // Reference comparison: the done handler runs only if this exact fragment is
                    // still the active child, so a callback from a child that has since been
                    // replaced does nothing.
                    if (detailsFragment.activeChild == fragment) {
                        detailsFragment.onActiveChildDone();
                    }
                    return UnitValue.INSTANCE;
                }
                // Connects to the cast device whose identifier is the argument, reusing a live
                // session, selecting a route, or ending the session and reselecting after a delay,
                // and reports the outcome through self.events.
                case 6: {
                    CastConnector self = (CastConnector) receiver;
                    String deviceIdentifier = (String) argument;
                    try {
                        RouteRegistry router = self.router;
                        // Without a router the request is dropped silently, with no error or state
                        // event sent.
                        if (router == null) {
                            return UnitValue.INSTANCE;
                        }
                        RouteRegistry.checkThread();
                        RouteEntry target = null;
                        // Linear scan over every route in the global registry; the first route
                        // whose device id matches wins.
                        for (Object candidate : RouteRegistry.global().routes) {
                            RouteEntry route = (RouteEntry) candidate;
                            CastDevice dev = CastDevice.J(route.extras);
                            String id = (dev != null) ? dev.a : null;
                            // Ids carrying the nearby prefix lose their first 16 characters before
                            // comparison, and the session's device id gets the same trimming
                            // below, so both sides are compared in the same form.
                            if (dev != null && id.startsWith("__cast_nearby__")) {
                                id = id.substring(16);
                            }
                            if (StringUtils.areEqual(id, deviceIdentifier)) {
                                target = route;
                                break;
                            }
                        }
                        // No matching route: an error with code -1 is sent first, then the
                        // "disconnected" state.
                        if (target == null) {
                            self.events.sendError(-1, "Cast route not found for " + deviceIdentifier);
                            self.events.sendState("disconnected", null);
                            return UnitValue.INSTANCE;
                        }
                        CastSessions sc = self.sessions;
                        CastSessionHandle session = (sc != null) ? sc.currentSession() : null;
                        CastDevice sessionDev = (session != null) ? session.device() : null;
                        String sessionId = (sessionDev != null) ? sessionDev.a : null;
                        if (sessionDev != null && sessionId.startsWith("__cast_nearby__")) {
                            sessionId = sessionId.substring(16);
                        }
                        // Already connected to the requested device, so the current "connected"
                        // state is re-sent with the device description and no reconnection
                        // happens.
                        if (session != null && session.isConnected() && StringUtils.areEqual(sessionId, deviceIdentifier)) {
                            CastDevice dev2 = session.device();
                            self.events.sendState("connected", dev2 != null ? CastConnector.describe(dev2) : null);
                            return UnitValue.INSTANCE;
                        }
                        // With no session, selecting the target is enough when a different route
                        // is selected; if the target is already selected, control falls through to
                        // the end-and-reselect path below.
                        if (session == null) {
                            RouteRegistry.checkThread();
                            if (RouteRegistry.global().selectedRoute() != target) {
                                target.select(true);
                                return UnitValue.INSTANCE;
                            }
                        }
                        // Set before the current session is ended, so the flag is already true
                        // while endCurrent runs.
                        self.reconnecting = true;
                        try {
                            CastSessions sc2 = self.sessions;
                            if (sc2 != null) sc2.endCurrent(true);
                        } catch (Exception ignored) {
                            // ending the current session is best effort
                        }
                        // The CastLambda runs as soon as it is posted, while the DelayedLambda
                        // carrying the router and target is scheduled 400 ms later on
                        // self.handler.
                        self.post(new CastLambda(self, 0));
                        self.handler.postDelayed(new DelayedLambda(12, router, target, self), 400L);
                        return UnitValue.INSTANCE;
                    } catch (Exception e) {
                        self.events.sendError(-1, "Connect failed: " + e.getMessage());
                        self.events.sendState("disconnected", null);
                    }
                    return UnitValue.INSTANCE;
                }
                case 7: {
                    TypeRegistry registry = (TypeRegistry) receiver;
                    Class clazz = (Class) argument;
                    // Drops the registration for this class; removing a class that has no entry
                    // changes nothing.
                    registry.entries.remove(clazz);
                    return UnitValue.INSTANCE;
                }
                case 8:
                    // Picks the decoder by API level: MediaStore.getBitmap below 28, ImageDecoder
                    // from 28 on; both can throw IOException, which the outer catch rethrows.
                    return Build.VERSION.SDK_INT < 28
                            ? MediaStore.Images.Media.getBitmap(((Context) receiver).getContentResolver(), (Uri) argument)
                            : ImageDecoder.decodeBitmap(ImageDecoder.createSource(((Context) receiver).getContentResolver(), (Uri) argument));
                // Finds the group or slot holding the target object in the composition's group
                // table and returns the slot records found there plus the composition's extra
                // entries.
                case 9: {
                    CompositionLookup lookup = (CompositionLookup) receiver;
                    Object target = argument;
                    SlotComposition slotTable = lookup.composition;
                    GroupTable slotTreeTable = slotTable.groupTable;
                    GroupPosition position = null;
                    GroupReader reader = slotTreeTable.openReader();
                    try {
                        search:
                        for (int i = 0; i < slotTreeTable.groupCount; i++) {
                            if (reader.hasObjectKey(i)) {
                                Object k = reader.objectKey(i);
                                boolean found;
                                // Matching is by identity, never equals; a KeyHolder also matches
                                // when its wrapped key is the identical target object.
                                if (k != target) {
                                    KeyHolder wrapper = k instanceof KeyHolder ? (KeyHolder) k : null;
                                    Object key = wrapper != null ? wrapper.key : null;
                                    found = key == target;
                                } else {
                                    found = true;
                                }
                                if (found) {
                                    position = new GroupPosition(i, null);
                                    break;
                                }
                            }
                            int[] groups = reader.groups;
                            int nodeStart = GroupArrays.slotStart(groups, i);
                            // The slot count is an end minus this group's start; the end comes
                            // from offset 4 of group i+1's five-int record, or from
                            // reader.slotCount for the last group. Example: start 10 and end 14
                            // gives slots 0 to 3.
                            int slotCount = (i + 1 < reader.groupCount ? groups[(i + 1) * 5 + 4] : reader.slotCount) - nodeStart;

                            for (int j = 0; j < slotCount; j++) {
                                Object entry = reader.slotAt(i, j);
                                boolean entryFound;
                                if (entry != target) {
                                    KeyHolder wrapper = entry instanceof KeyHolder ? (KeyHolder) entry : null;
                                    Object key = wrapper != null ? wrapper.key : null;
                                    entryFound = key == target;
                                } else {
                                    entryFound = true;
                                }
                                if (entryFound) {
                                    position = new GroupPosition(i, j);
                                    // The labelled break leaves both loops at once, just as the
                                    // break on a key match leaves the outer loop.
                                    break search;
                                }
                            }
                        }
                    } finally {
                        // The first reader is closed in finally, even on exception, before a
                        // second reader is opened below.
                        reader.close();
                    }

                    List records;
                    // A key match carries a null slot index and a slot match carries its index;
                    // either way, a fresh reader collects the slots, and extraEntries are appended
                    // after them.
                    if (position != null) {
                        int group = position.group;
                        Integer index = position.slot;
                        GroupReader reader2 = slotTreeTable.openReader();
                        ArrayList slots;
                        try {
                            slots = GroupSlots.collect(reader2, group, index);
                        } finally {
                            reader2.close();
                        }
                        records = CollectionHelpers.plus(slots, slotTable.extraEntries());
                    } else {
                        // No match yields an empty list, but the stateful flag is still reported
                        // below.
                        records = EmptyList.INSTANCE;
                    }

                    boolean stateful = slotTable.stateful;
                    return new LookupResult(records, stateful);
                }
                case 10: {
                    ImageModule module = (ImageModule) receiver;
                    Uri uri = (Uri) argument;
                    // The image loader is looked up by interface type in the app context's service
                    // registry, and anything that is not an ImageLoaderInterface is treated as
                    // absent.
                    Object serviceObj = ((ModuleContextHolder) module.appContext).registry().services.byType.get(ImageLoaderInterface.class);
                    ImageLoaderInterface loader = (serviceObj instanceof ImageLoaderInterface) ? (ImageLoaderInterface) serviceObj : null;
                    if (loader == null) {
                        throw new MissingModuleException("Module 'ImageLoader' not found. Are you sure all modules are linked correctly?", null);
                    }
                    String uriString = uri.toString();
                    BitmapFuture loadRequest = loader.a(uriString);
                    try {
                        // get blocks the calling thread until the load ends; only
                        // ExecutionException is wrapped with the uri's file, and other exceptions
                        // such as InterruptedException reach the outer catch unchanged.
                        Object result = loadRequest.get();
                        return (Bitmap) result;
                    } catch (ExecutionException e) {
                        File cacheFile = UriFiles.toFile(uri);
                        throw new ImageLoadException(cacheFile, e);
                    }
                }
                case 11:
                    return DeviceHandoffModule.handleDeviceId((DeviceHandoffModule) receiver, (String) argument);
                case 12: {
                    LifecycleBinding binding = (LifecycleBinding) receiver;
                    LifecycleSource source = (LifecycleSource) argument;
                    // The source is stored on the binding before registering, and the binding is
                    // passed along with its observer.
                    binding.source = source;
                    source.register(binding.observer, binding);
                    return UnitValue.INSTANCE;
                }
                case 13: {
                    com.jalderix.nitro.camera.c camera = (com.jalderix.nitro.camera.c) receiver;
                    FrameListener frameListener = (FrameListener) argument;
                    CameraSessionRef preview = camera.a;
                    CameraController controller = (CameraController) preview.holder.controller;
                    // The frame listener is wrapped in a kind-4 KindedCallback before being added
                    // to the controller session's listener collection, so that collection holds
                    // the wrapper and not the listener itself.
                    KindedCallback wrapperCallback = new KindedCallback(frameListener, 4);
                    Callbacks.add(controller.session.listeners, wrapperCallback);
                    return UnitValue.INSTANCE;
                }
                case 14:
                    return HybridImageLoaderFactory.m((HybridImageLoaderFactory) receiver, (RawPixelData) argument);
                case 15:
                    return HybridImageLoaderFactory.n((HybridImageLoaderFactory) receiver, (EncodedImageData) argument);
                case 16: {
                    NotifierBinding binding = (NotifierBinding) receiver;
                    Notifier notifier = (Notifier) argument;
                    // As in kind 12, the notifier is stored on the binding before the binding's
                    // listener subscribes to it.
                    binding.notifier = notifier;
                    notifier.subscribe(binding.listener);
                    return UnitValue.INSTANCE;
                }
                case 17: {
                    ControllerHolder holder = (ControllerHolder) receiver;
                    Controller controller = (Controller) argument;
                    holder.controller = controller;
                    return UnitValue.INSTANCE;
                }
                case 18: {
                    // Builds one RecordProperty for each field annotated with RecordField, in
                    // field order; fields without that annotation are skipped.
                    ConversionStrategy strategy = (RecordConversionStrategy) receiver;
                    ConverterProvider resolver = (ConverterProvider) argument;
                    Introspection introspectable = ((TypeDescriptor) strategy.typeInfo).type.introspection();
                    List<RecordProperty> elements = null;
                    if (introspectable != null) {
                        FieldInfo[] fields = introspectable.fields;
                        List<RecordProperty> list = new ArrayList<>();
                        for (FieldInfo field : fields) {
                            RecordProperty element = null;
                            String fieldName = field.name;
                            AnnotationInfo[] annotations = field.annotations;
                            AnnotationInfo jsonAnnotation = null;
                            for (AnnotationInfo ann : annotations) {
                                if (((Class) ann.annotationClass).equals(RecordField.class)) {
                                    jsonAnnotation = ann;
                                    break;
                                }
                            }
                            if (jsonAnnotation != null) {
                                // The annotation's "key" value names the property; a missing key
                                // or an empty one falls back to the field name. Example: field
                                // userName with key "user_name" gives "user_name", and with key ""
                                // gives "userName".
                                Object propertyNameObj = ((Map) jsonAnnotation.values).getOrDefault("key", fieldName);
                                String propertyName = (String) propertyNameObj;
                                if (propertyName.length() == 0) {
                                    propertyName = fieldName;
                                }
                                // A field is marked updatable only if it also carries
                                // UpdatableField; the scan stops at the first one found.
                                boolean isUpdatable = false;
                                for (AnnotationInfo ann : field.annotations) {
                                    if (((Class) ann.annotationClass).equals(UpdatableField.class)) {
                                        isUpdatable = true;
                                        break;
                                    }
                                }
                                ResolvedType r = TypeResolvers.resolve(field.type);
                                TypeDescriptor inner = new TypeDescriptor(r, new ConverterLambda(13));
                                // The setter references FieldInfo.set, and its two-argument arity
                                // is checked before use, so a property can be assigned through the
                                // field.
                                MemberReference setter = new MemberReference(2, field, FieldInfo.class, "set", "set(Ljava/lang/Object;Ljava/lang/Object;)V", 0, 4);
                                TypeChecks.checkFunctionArity(2, setter);
                                // The converter comes from the resolver for the field's resolved
                                // type descriptor, which is shared with the property.
                                TypeConverter wrapped = resolver.converterFor(inner);
                                element = new RecordProperty(propertyName, inner, setter, wrapped, isUpdatable);
                            }
                            if (element != null) list.add(element);
                        }
                        elements = list;
                    } else {
                        // Without introspection data no properties are built, and elements stays
                        // null unless illegalState throws.
                        ErrorHelpers.illegalState("Introspectable data is required for IntrospectableRecordConversionStrategy");
                    }
                    return elements;
                }
                case 19: {
                    ElementDescriptor descriptor = (ElementDescriptor) receiver;
                    JsonFormat json = (JsonFormat) argument;
                    // Maps every alternative name to the index of the element declaring it; the
                    // elements' own names are not entered.
                    Map result = new LinkedHashMap();
                    // Validation runs before any names are collected.
                    NamingChecks.validate(json, descriptor);
                    int count = descriptor.elementCount();
                    for (int i = 0; i < count; i++) {
                        Iterable anns = descriptor.elementAnnotations(i);
                        List<Object> list = new ArrayList<>();
                        for (Object item : anns) {
                            if (item instanceof AlternativeNames) list.add(item);
                        }
                        // Only the first AlternativeNames annotation on each element is used.
                        Object first = CollectionHelpers.firstOrNull(list);
                        AlternativeNames alternative = (AlternativeNames) first;
                        if (alternative != null) {
                            String[] alternativeNames = alternative.names();
                            if (alternativeNames != null) {
                                for (String candidate : alternativeNames) {
                                    String name = candidate;
                                    String kindName = StringUtils.areEqual(descriptor.kind(), SerialKinds.ENUM) ? "enum value" : "property";
                                    // A name already claimed by any element throws. Example:
                                    // element 0 with names ["a","b"] and element 2 with ["b"]
                                    // throws on element 2's "b", naming element 0 as the current
                                    // owner.
                                    if (result.containsKey(name)) {
                                        throw new JsonNamingException("The suggested name '" + name + "' for " + kindName + " " + descriptor.elementName(i) + " is already one of the names for " + kindName + " " + descriptor.elementName(((Number) MapMerger.getValue(name, result)).intValue()) + " in " + descriptor);
                                    }
                                    result.put(name, i);
                                }
                            }
                        }
                    }
                    Map<String, Integer> mapResult = result;
                    // An empty result is replaced by the shared EmptyMap instance.
                    if (mapResult.isEmpty()) mapResult = EmptyMap.INSTANCE;
                    return mapResult;
                }
                case 20: {
                    int[] remaining = (int[]) receiver;
                    TextView view = (TextView) argument;
                    // The one-element array is a counter shared by several callbacks; each call
                    // decrements it. Example: starting at 3, the third call invalidates the view,
                    // and any later call does too, since the value stays at or below zero.
                    remaining[0]--;
                    if (remaining[0] <= 0) {
                        view.invalidate();
                    }
                    return UnitValue.INSTANCE;
                }
                case 21: {
                    TrackAdder adder = (TrackAdder) receiver;
                    MediaFormat format = (MediaFormat) argument;
                    MuxerWrapper encoder = (MuxerWrapper) adder.muxerHolder;
                    MuxerState builder = (MuxerState) encoder.muxer;
                    // Adding a track to a released muxer fails this check before any state
                    // changes.
                    Checks.checkState(!encoder.released);
                    try {
                        if (false) {
                            // the calls below throw this checked exception without declaring it
                            throw (MuxerException) null;
                        }
                        // The sentinel -Float.MAX_VALUE stands for "no capture-rate key". The fps
                        // metadata entry is added only when the format carries one.
                        float captureRate = MediaFormats.getFloat(format, "capture-rate", -Float.MAX_VALUE);
                        if (captureRate != -Float.MAX_VALUE) {
                            // The float's raw bit pattern is stored as the metadata bytes, not a
                            // decimal string.
                            byte[] data = Bytes.fromInt(Float.floatToIntBits(captureRate));
                            builder.addMetadata(new MetadataEntry("com.android.capture.fps", data, 0, 23));
                        }
                        FormatInfo formatInfo = MediaFormats.toFormatInfo(format);
                        TrackSet depthSet = builder.trackSet;
                        // Track ids come from a running counter. Example: nextTrackId 2 returns 2
                        // and leaves the counter at 3.
                        int nextId = builder.nextTrackId;
                        builder.nextTrackId = nextId + 1;
                        MuxerTrack entry = new MuxerTrack(nextId, formatInfo, depthSet.interleaved);
                        depthSet.tracks.add(entry);
                        // The track set is sorted again after each insertion, while builder.tracks
                        // keeps insertion order.
                        Collections.sort(depthSet.tracks, new ComparatorLambda(27));
                        builder.tracks.add(entry);
                        return nextId;
                    } catch (MuxerException e) {
                        // A muxer failure is reported and yields null instead of a track id, so
                        // callers must handle a null result.
                        ErrorReporter.report(e);
                        return null;
                    }
                }
                case 22:
                    return MediaFilesModule.handleMediaPath((MediaFilesModule) receiver, (String) argument);
                case 23: {
                    StreamSharingResolver resolver = (StreamSharingResolver) receiver;
                    StreamRequest request = (StreamRequest) argument;
                    String extension = request.id;
                    CameraCharacteristicsInfo captureCharacteristics = request.characteristics;
                    // Each early exit below returns an empty StreamConfig: no quality filter for
                    // the request id, no supported kinds, no overlap with vendor-backed kinds, or
                    // no processor with an acceptable size.
                    SizeFilter quality = StreamSharingResolver.qualityFor(extension);
                    StreamConfig vendorStream;
                    if (quality == null) {
                        vendorStream = new StreamConfig();
                    } else {
                        Set extensions = captureCharacteristics.supportedKinds();
                        if (extensions.isEmpty()) {
                            vendorStream = new StreamConfig();
                        } else {
                            LinkedHashSet selected = new LinkedHashSet();
                            // A kind counts as vendor-backed when at least one camera entry in its
                            // sizesByCamera has sizes for this request id.
                            for (Map.Entry<ExtensionKind, VendorSupport> e : ((Map<ExtensionKind, VendorSupport>) VendorExtensions.byKind.getValue()).entrySet()) {
                                ExtensionKind ext = e.getKey();
                                VendorSupport vendor = e.getValue();
                                List<Size> sizes = new ArrayList<>();
                                for (Object x : vendor.sizesByCamera.values()) {
                                    Map pix = (Map) x;
                                    Set availableFormats = (Set) pix.get(extension);
                                    if (availableFormats != null) {
                                        sizes.addAll((Collection) availableFormats);
                                    }
                                }
                                if (!sizes.isEmpty()) {
                                    selected.add(ext);
                                }
                            }
                            // Only kinds supported by both the device characteristics and a vendor
                            // are kept.
                            Set<ExtensionKind> extensionsAvailable = CollectionHelpers.intersect(extensions, selected);
                            if (extensionsAvailable.isEmpty()) {
                                vendorStream = new StreamConfig();
                            } else {
                                List<Size> yuvSizes = captureCharacteristics.outputSizes(34);
                                Set<Size> yuvSet = CollectionHelpers.toHashSet(yuvSizes);
                                List<Object> processors = ExtensionProcessor.all();
                                List<ExtensionProcessor> vendorProcessors = new ArrayList<>();
                                for (Object p : processors) {
                                    if (p instanceof ExtensionProcessor) vendorProcessors.add((ExtensionProcessor) p);
                                }
                                List<Pair<ExtensionProcessor, Size>> pairs = new ArrayList<>();
                                // Each processor takes the first size, in its own list order, that
                                // the device outputs for format 34 and the quality filter accepts;
                                // processors without such a size are left out.
                                for (ExtensionProcessor processor : vendorProcessors) {
                                    Iterable streamSharingSupportedSizes = processor.supportedSizes;
                                    Size pick = null;
                                    for (Object o : streamSharingSupportedSizes) {
                                        Size s = (Size) o;
                                        if (yuvSet.contains(s) && quality.accepts(s.getWidth(), s.getHeight())) {
                                            pick = s;
                                            break;
                                        }
                                    }
                                    Size picked = pick;
                                    if (picked == null) continue;
                                    Pair pairItem = new Pair(processor, picked);
                                    pairs.add(pairItem);
                                }
                                Map<ExtensionProcessor, Size> vendorMapping = MapMerger.toMap(pairs);
                                if (vendorMapping.isEmpty()) {
                                    vendorStream = new StreamConfig();
                                } else {
                                    vendorStream = new StreamConfig(vendorMapping, extensionsAvailable);
                                }
                            }
                        }
                    }
                    return vendorStream;
                }
                case 24: {
                    PendingGate gate = (PendingGate) receiver;
                    PendingAction action = (PendingAction) argument;
                    Counter counter = (Counter) gate.counter;
                    int value = counter.get();
                    // The action runs only when the counter reads exactly zero at this moment;
                    // otherwise it is dropped, not queued.
                    if (value == 0) {
                        action.invoke();
                    }
                    return UnitValue.INSTANCE;
                }
                case 25: {
                    MapSource source = (MapSource) receiver;
                    MapSource other = (MapSource) argument;
                    // Both providers are invoked on every call, so the merged map reflects their
                    // contents at that moment.
                    Map left = (Map) source.provider.invoke();
                    Map right = (Map) other.provider.invoke();
                    Map merged = MapMerger.plus(left, right);
                    return merged;
                }
                case 26: {
                    String name = (String) receiver;
                    DescriptorBlock block = (DescriptorBlock) argument;
                    // Builds a class-kind descriptor with no type parameters, whose elements are
                    // added by the block through a kind-1 BuilderLambda.
                    ElementDescriptor descriptor = Descriptors.build(name, DescriptorKinds.CLASS, new ElementDescriptor[0], new BuilderLambda(block, 1));
                    return descriptor;
                }
                case 27: {
                    EventBus bus = (EventBus) receiver;
                    BusEvent ev = (BusEvent) argument;
                    List<Function1> listeners;
                    // Listeners for the event type are copied under the bus lock, and the copy is
                    // invoked after the lock is released, so callbacks run without holding it and
                    // subscription changes during dispatch do not affect this delivery.
                    synchronized (bus) {
                        Map typeListeners = (Map) bus.listenersByType.get(ev.type);
                        if (typeListeners != null) {
                            Collection values = typeListeners.values();
                            List<Function1> mutableList = CollectionHelpers.toMutableList(values);
                            listeners = mutableList;
                        } else {
                            listeners = null;
                        }
                        if (listeners == null) {
                            // A type with no registered listeners delivers to nobody rather than
                            // failing.
                            listeners = EmptyList.INSTANCE;
                        }
                    }
                    for (Function1 callback : listeners) {
                        callback.invoke(ev);
                    }
                    return UnitValue.INSTANCE;
                }
                case 28: {
                    CanvasDrawer drawer = (CanvasDrawer) receiver;
                    Canvas canvas = (Canvas) argument;
                    CanvasDrawer.drawOnto(drawer, canvas);
                    return UnitValue.INSTANCE;
                }
                default: {
                    // Any kind not matched above lands here and forwards a modal close request to
                    // the host's listener.
                    ModalHost host = (ModalHost) receiver;
                    CloseEvent event = (CloseEvent) argument;
                    RequestCloseListener callbackOwner = host.requestCloseListener;
                    if (callbackOwner != null) {
                        RequestCloseLambda action = (RequestCloseLambda) callbackOwner;
                        // The dispatcher, context and host all come from the listener object, not
                        // from this lambda; only the close event is taken from the argument.
                        ReactModalHostManager.b((EventDispatcher) action.dispatcher, (ModalContext) action.context, (ModalHost) action.host, event);
                        return UnitValue.INSTANCE;
                    } else {
                        // With no listener set, a soft error is reported and null is returned
                        // instead of UnitValue.INSTANCE.
                        SoftErrors.report("onRequestClose callback must be set if back key is expected to close the modal");
                        return null;
                    }
                }
            }
        } catch (Throwable thrown) {
            // Runtime exceptions, errors and checked exceptions alike are rethrown as the same
            // object, never wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the cases above without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure turns this cast into a no-op, so the original throwable is thrown; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...), since the
        // method never returns.
        throw (T) thrown;
    }
}
