/*
 * A single zero-argument task type whose behaviour is picked by an integer kind. Invoke switches
 * on kind, casts the target to the type that branch needs and runs one small job. Jobs range from
 * building the app's React host and creating module objects, through setting a thread-local, to
 * normalizing a node chain, building a markdown renderer map or draining a pipeline. State shared
 * between calls lives in static holders such as HostHolder.instance, ContextStore.current and
 * Cache.entries. Branches that only cause side effects return VoidValue.instance. In a branch that
 * casts, a target of the wrong type fails with ClassCastException when invoke runs, not at
 * construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.defaults.DefaultComponentsRegistry;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.runtime.ReactHostImpl;
import com.horcrux.svg.SvgPackage;
import com.jalderix.nitro.iap.NitroIapPackage;
import com.reactnativecommunity.blurview.BlurViewPackage;
import com.rnwhisper.RNWhisperPackage;
import com.norverix.seeclap.MainApplication;
import com.norverix.seeclap.playlisturltest.PlaylistUrlTestModule;
import com.norverix.seeclap.relay.RelayModule;
import com.norverix.seeclap.thumbnail.ThumbnailExtractorModule;
import com.swmansion.enriched.markdown.parser.MarkdownASTNode;
import com.swmansion.enriched.markdown.renderer.MathInlineRenderer;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.worklets.WorkletsPackage;

import expo.modules.kotlin.jni.JNIDeallocator;
import expo.modules.kotlin.jni.JavaScriptModuleObject;
import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class TaskInvoker implements TransitionOptions {
    /**
     * Values 0 to 28 each have their own case; every other value, negative included, runs the
     * default thumbnail branch.
     */
    public final int kind;
    /**
     * Its required type depends on kind and is checked only by the cast inside invoke.
     */
    public final Object target;

    /**
     * Arguments come target first and kind second, the reverse of the field order.
     */
    public TaskInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Nothing is cached in this object; the only result reused across calls is the React host that
     * kind 3 keeps in HostHolder.instance.
     */
    @Override // unnamed.TransitionOptions
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ModuleInstance(((InstanceFactory) this.target).config);
            case 1:
                return new AppRuntimeHolder(((ContextHost) this.target).runtime());
            case 2: {
                CardRailView cardRailView = ((SwipeCard) this.target).rail;
                // The result is half the width for a vertical style, otherwise startOffset, minus
                // endOffset, floored at 0. For a vertical width of 300 and endOffset 40 the result
                // is 150 - 40 = 110. With endOffset 200 it would be -50 and becomes 0.
                return Float.valueOf(Math.max(0.0f, (cardRailView.getStyle().vertical ? cardRailView.getStyle().width / 2.0f : cardRailView.getStyle().startOffset) - cardRailView.getStyle().endOffset));
            }
            case 3: {
                MainApplication mainApplication = (MainApplication) this.target;
                Context applicationContext = mainApplication.getApplicationContext();
                // getClass acts as a null check on the application context before it is handed to
                // the host.
                applicationContext.getClass();
                // The ArrayList below keeps this order and only appends after it, so the delegate
                // receives packages in exactly the sequence written here and below.
                List<AppPackage> packages = Arrays.asList(new AppPackage[]{new SplashScreenPackage(), new JsLoader(23),
                        new BlurViewPackage(), new LocaleProvider(1), new LocationModulePackage(7), new LocationModulePackage(9), new LocationModulePackage(8),
                        new LocationModulePackage(10), new LocationModulePackage(12), new LocationModulePackage(13), new LocationModulePackage(14), new JsLoader(20), new LocationModulePackage(15), new LocationModulePackage(11),
                        new LocationModulePackage(16), new LocationModulePackage(1), new LocaleProvider(0), new AlarmPackage(), new LocaleProvider(2), new LocationModulePackage(2), new LocationModulePackage(3),
                        new JsLoader(8), new LocationModulePackage(4), new RemoteControlPackage(), new RecyclerViewLoader(2), new RecyclerViewLoader(4), new LocaleProvider(5), new NitroIapPackage(),
                        new JsLoader(2), new JsLoader(12), new JsLoader(13), new LocaleProvider(4), new SafeAreaPackage(), new CustomToastPackage(), new RecyclerViewLoader(1), new JsLoader(25),
                        new JsLoader(26), new LocationModulePackage(5), new ReanimatedPackage(), new LocationModulePackage(6), new RecyclerViewLoader(5), new RecyclerViewLoader(3),
                        new SvgPackage(), new LocaleProvider(6), new PolyfillPackageProvider(), new SecureStorePackage(), new LocationModulePackage(29), new LocaleProvider(3),
                        new WorkletsPackage(), new LocationModulePackage(20), new RNWhisperPackage()});
                // Arrays.asList is fixed-size, so the packages are copied into an ArrayList before
                // anything is appended or removed.
                ArrayList arrayList = new ArrayList(packages);
                arrayList.add(new DefaultPackage());
                arrayList.add(new JsLoader(3));
                arrayList.add(new JsLoader(7));
                arrayList.add(new JsLoader(22));
                arrayList.add(new JsLoader(5));
                arrayList.add(new LocationModulePackage(18));
                arrayList.add(new JsLoader(14));
                arrayList.add(new JsLoader(0));
                arrayList.add(new JsLoader(28));
                arrayList.add(new LocationModulePackage(19));
                arrayList.add(new PlatformPackage(1));
                arrayList.add(new LocationModulePackage(27));
                arrayList.add(new PlatformPackage(0));
                arrayList.add(new JsLoader(9));
                arrayList.add(new LocationModulePackage(28));
                arrayList.add(new JsLoader(18));
                arrayList.add(new LocationModulePackage(23));
                arrayList.add(new LocationModulePackage(26));
                arrayList.add(new JsLoader(21));
                arrayList.add(new JsLoader(19));
                arrayList.add(new JsLoader(15));
                arrayList.add(new LocationModulePackage(0));
                arrayList.add(new LocationModulePackage(17));
                arrayList.add(new JsLoader(1));
                // Devices whose UI mode type is not television get six more packages. Television
                // devices instead have packages matched by PackageFilter(19) removed through
                // ListHelpers.removeAll and gain three others. Both paths then get the four
                // packages added after this block.
                if ((mainApplication.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION) {
                    arrayList.add(new RecyclerViewLoader(0));
                    arrayList.add(new JsLoader(27));
                    arrayList.add(new JsLoader(16));
                    arrayList.add(new JsLoader(24));
                    arrayList.add(new JsLoader(11));
                    arrayList.add(new JsLoader(17));
                } else {
                    ListHelpers.removeAll(arrayList, new PackageFilter(19));
                    arrayList.add(new JsLoader(4));
                    arrayList.add(new LocationModulePackage(24));
                    arrayList.add(new JsLoader(10));
                }
                arrayList.add(new LocationModulePackage(21));
                arrayList.add(new LocationModulePackage(22));
                arrayList.add(new LocationModulePackage(25));
                arrayList.add(new JsLoader(6));
                // The host is built only while no instance is cached. Later calls go straight to
                // the return, and the package list assembled above is not used.
                if (HostHolder.instance == null) {
                    Iterable<PackageProvider> providers = PackageLoader.loadPackages();
                    List<Object> extraPackages = new ArrayList<>();
                    // Each provider is initialized in loading order before the delegate is
                    // created.
                    for (PackageProvider provider : providers) {
                        provider.init();
                        ListHelpers.addAll(extraPackages, Collections.emptyList());
                    }
                    // The delegate keeps the application context only through a WeakReference.
                    HostDelegate hostDelegate = new HostDelegate(new WeakReference(applicationContext), arrayList, "index", "index.android.bundle", extraPackages);
                    ComponentFactory componentFactory = new ComponentFactory();
                    // Default components are registered on the factory before the host is
                    // constructed with it.
                    DefaultComponentsRegistry.register(componentFactory);
                    Iterator<Object> iterator = extraPackages.iterator();
                    while (iterator.hasNext()) {
                        throw ErrorFactory.create(iterator);
                    }
                    ReactHostImpl reactHostImpl = new ReactHostImpl(applicationContext, hostDelegate, componentFactory, true, false, null, 32, null);
                    Iterator<Object> listenerIterator = extraPackages.iterator();
                    while (listenerIterator.hasNext()) {
                        throw ErrorFactory.create(listenerIterator);
                    }
                    // The listener receives the same extraPackages list that was handed to the
                    // delegate.
                    reactHostImpl.addReactInstanceEventListener(new PackageInstanceListener(extraPackages));
                    // While this stays set, every later kind-3 call returns this same host
                    // instance.
                    HostHolder.instance = reactHostImpl;
                }
                return HostHolder.instance;
            }
            case 4: {
                // Builds an event emitter for the owner's module. The EventEmitter comes from the
                // runtime's container map, and when it is absent the branch returns null without
                // touching the registry.
                ModuleOwner moduleOwner = (ModuleOwner) this.target;
                AppRuntime appRuntime = moduleOwner.runtime();
                ModuleRegistry moduleRegistry = appRuntime.registry;
                Object emitterObject = null;
                try {
                    emitterObject = appRuntime.container.map.get(EventEmitter.class);
                } catch (Exception e) {
                    // a failed lookup is treated like a missing emitter
                }
                EventEmitter eventEmitter = (EventEmitter) emitterObject;
                if (eventEmitter != null) {
                    moduleRegistry.getClass();
                    LinkedHashMap linkedHashMap = moduleRegistry.modules;
                    Iterator moduleIterator = linkedHashMap.values().iterator();
                    Object candidate;
                    // Linear scan over registry values in insertion order. It stops at the first
                    // entry whose owner is this exact object, compared by reference; running out
                    // leaves candidate null.
                    do {
                        if (!moduleIterator.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = moduleIterator.next();
                    } while (((ModuleEntry) candidate).owner != moduleOwner);
                    // The instanceof test turns the exhausted-scan null into a null moduleEntry,
                    // which leads to the exception below.
                    ModuleEntry moduleEntry = candidate instanceof ModuleEntry ? (ModuleEntry) candidate : null;
                    if (moduleEntry == null) {
                        // The message lists every registry key joined with ", ", so the failure
                        // shows which modules do exist.
                        String moduleNames = ListUtils.joinToString(linkedHashMap.keySet(), ", ", null, null, null, 62);
                        throw new IllegalArgumentException("Cannot create an event emitter for module " + String.valueOf(moduleOwner.getClass()) + " that isn't present in the module registry. Available modules: [" + moduleNames + "].");
                    }
                    WeakReference runtimeRef = appRuntime.bridge.ref;
                    // The emitter gets the bridge's WeakReference, not a strong reference to the
                    // runtime.
                    return new ModuleEventEmitter(moduleEntry, eventEmitter, runtimeRef);
                }
                return null;
            }
            case 5: {
                ModuleEntry moduleEntry = (ModuleEntry) this.target;
                // bound is set before anything else, so it stays true even when the runtime check
                // below throws.
                moduleEntry.bound = true;
                ModuleOwner moduleOwner = moduleEntry.owner;
                // The trace section is named after the module's jsObject and is closed in the
                // finally block whatever the outcome.
                Trace.beginSection(TraceNames.prefixed("[ExpoModulesCore] ".concat(moduleEntry.name().concat(".jsObject"))));
                try {
                    AppRuntime appRuntime = moduleOwner.runtime();
                    // The hosting runtime comes from the owner's runtimeRef. If that reference is
                    // cleared or the runtime has no bridge, creation fails with
                    // IllegalArgumentException.
                    AppRuntime hostRuntime = (AppRuntime) moduleOwner.runtimeRef.get();
                    JsRuntime jsRuntime = hostRuntime != null ? hostRuntime.bridge : null;
                    if (jsRuntime == null) {
                        throw new IllegalArgumentException("The module wasn't created! You can't access the hosting runtime.");
                    }
                    JNIDeallocator jNIDeallocator = jsRuntime.deallocator;
                    // The decorators object is filled by bindJsObject before the JavaScript module
                    // object exists, then applied to it with decorate. Both objects share the
                    // bridge's deallocator.
                    JSDecoratorsBridgingObject jSDecoratorsBridgingObject = new JSDecoratorsBridgingObject(jNIDeallocator);
                    ModuleEntry.bindJsObject(moduleEntry, jSDecoratorsBridgingObject, appRuntime, jsRuntime);
                    String moduleName = moduleEntry.name();
                    JavaScriptModuleObject javaScriptModuleObject = new JavaScriptModuleObject(jNIDeallocator, moduleName);
                    javaScriptModuleObject.decorate(jSDecoratorsBridgingObject);
                    return javaScriptModuleObject;
                } finally {
                    Trace.endSection();
                }
            }
            case 6:
                ((ScheduledFuture) this.target).cancel(false);
                return VoidValue.instance;
            case 7:
                return new MediaSourceHandle(((SignalBinding) this.target).signal);
            case 8:
                return PlaylistUrlTestModule.runTest((PlaylistUrlTestModule) this.target);
            case 9:
                return new SubscriptionRef((SchedulerOwned) this.target);
            case 10: {
                ((IdGenerator) this.target).getClass();
                return UUID.randomUUID().toString();
            }
            case 11: {
                ScopedContext scopedContext = (ScopedContext) this.target;
                // Only the calling thread's slot changes. A context is installed with set, and
                // null clears the slot with remove rather than storing null.
                ThreadLocal threadLocal = ContextStore.current;
                if (scopedContext == null) {
                    threadLocal.remove();
                } else {
                    threadLocal.set(scopedContext);
                }
                return VoidValue.instance;
            }
            case 12: {
                // Normalizes a node chain so the output holds at least one NameNode, with the
                // input nodes kept in their relative order.
                NodeChain nodeChain = (NodeChain) this.target;
                NodeList nodeList = CollectionUtils.newList();
                boolean orderAdded = false;
                for (Node node : nodeChain.nodes) {
                    // If no name node has been emitted yet, NameNode.EMPTY is inserted just before
                    // the first skip or comment marker.
                    if ((node instanceof SkipMarker) || (node instanceof CommentMarker)) {
                        if (!orderAdded) {
                            nodeList.add(NameNode.EMPTY);
                            orderAdded = true;
                        }
                        nodeList.add(node);
                    } else if (node instanceof NameNode) {
                        NameNode nameNode = (NameNode) node;
                        Part[] parts = nameNode.parts;
                        int length = parts.length;
                        int nameIndex = 0;
                        // Searches the parts for one whose expression is a NameExpr with value
                        // "__name__"; nameIndex ends at its position, or at -1 when none matches.
                        while (true) {
                            if (nameIndex >= length) {
                                nameIndex = -1;
                                break;
                            }
                            Expression expression = parts[nameIndex].expr;
                            NameExpr nameExpr = expression instanceof NameExpr ? (NameExpr) expression : null;
                            Object value = nameExpr != null ? nameExpr.value : null;
                            if (StringUtils.areEqual(value, "__name__")) {
                                break;
                            }
                            nameIndex++;
                        }
                        if (nameIndex < 0) {
                            // without a "__name__" part, append one in ascending order
                            List partList = Arrays.asList(parts);
                            Part[] extendedParts = (Part[]) ListUtils.plus(partList, new Part(NameExpr.NAME, Order.ASCENDING)).toArray(new Part[0]);
                            // The node is replaced by a new NameNode built from the extended parts
                            // with the same scope.
                            nameNode = new NameNode(extendedParts, nameNode.scope);
                        }
                        nodeList.add(nameNode);
                        orderAdded = true;
                    } else {
                        nodeList.add(node);
                    }
                }
                // A chain with neither a marker nor a name node gets EMPTY appended at the end.
                // For example, [A, Skip, N(x)] becomes [A, EMPTY, Skip, N(x, NAME ascending)],
                // while [A] becomes [A, EMPTY].
                if (!orderAdded) {
                    nodeList.add(NameNode.EMPTY);
                }
                return CollectionUtils.build(nodeList);
            }
            case 13:
                return RelayModule.getFileManagerProvider((RelayModule) this.target);
            case 14: {
                RendererSet rendererSet = (RendererSet) this.target;
                // A fresh map is built per call. The block renderers all share the one
                // renderContext, while Text, LineBreak and SoftBreak reuse the instances already
                // held by the renderer set.
                NodeRendererMap nodeRendererMap = new NodeRendererMap();
                MarkdownASTNode.NodeType nodeType = MarkdownASTNode.NodeType.Paragraph;
                RenderContext renderContext = rendererSet.renderContext;
                nodeRendererMap.put(nodeType, new BlockRenderer(renderContext, 6));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Heading, new BlockRenderer(renderContext, 4));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Blockquote, new BlockRenderer(renderContext, 1));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Admonition, new BlockRenderer(renderContext, 1));
                nodeRendererMap.put(MarkdownASTNode.NodeType.CodeBlock, new BlockRenderer(renderContext, 2));
                nodeRendererMap.put(MarkdownASTNode.NodeType.UnorderedList, new ListRenderer(renderContext, false));
                nodeRendererMap.put(MarkdownASTNode.NodeType.OrderedList, new ListRenderer(renderContext, true));
                nodeRendererMap.put(MarkdownASTNode.NodeType.ListItem, new BlockRenderer(renderContext, 5));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Text, rendererSet.textRenderer);
                nodeRendererMap.put(MarkdownASTNode.NodeType.Link, new InlineRenderer(4));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Strong, new InlineRenderer(8));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Emphasis, new InlineRenderer(0));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Strikethrough, new InlineRenderer(7));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Underline, new InlineRenderer(10));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Superscript, new ScriptRenderer(1));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Subscript, new ScriptRenderer(0));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Highlight, new InlineRenderer(1));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Code, new BlockRenderer(renderContext, 3));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Image, new InlineRenderer(2));
                nodeRendererMap.put(MarkdownASTNode.NodeType.LineBreak, rendererSet.lineBreakRenderer);
                nodeRendererMap.put(MarkdownASTNode.NodeType.SoftBreak, rendererSet.softBreakRenderer);
                nodeRendererMap.put(MarkdownASTNode.NodeType.ThematicBreak, new BlockRenderer(renderContext, 7));
                nodeRendererMap.put(MarkdownASTNode.NodeType.BlankLine, new BlockRenderer(renderContext, 0));
                nodeRendererMap.put(MarkdownASTNode.NodeType.Spoiler, new InlineRenderer(6));
                // the math renderer is optional; it is looked up reflectively and skipped if unavailable
                try {
                    // The constructor is looked up by its (RenderContext, Context) signature. Any
                    // exception from lookup, construction or the cast leaves both math node types
                    // unmapped.
                    Class<?>[] parameterTypes = {RenderContext.class, Context.class};
                    Constructor<?> constructor = MathInlineRenderer.class.getConstructor(parameterTypes);
                    Object[] arguments = new Object[2];
                    arguments[0] = renderContext;
                    arguments[1] = rendererSet.androidContext;
                    Object instance = constructor.newInstance(arguments);
                    LatexRenderer latexRenderer = (LatexRenderer) instance;
                    MarkdownASTNode.NodeType inlineType = MarkdownASTNode.NodeType.LatexMathInline;
                    // One renderer instance serves both inline and display math.
                    nodeRendererMap.put(inlineType, latexRenderer);
                    nodeRendererMap.put(MarkdownASTNode.NodeType.LatexMathDisplay, latexRenderer);
                } catch (Exception ignored) {
                }
                return nodeRendererMap.build();
            }
            case 15:
                return Boolean.valueOf(((PackageManagerFeature) this.target).context.getPackageManager().hasSystemFeature("android.hardware.sensor.accelerometer"));
            case 16: {
                PendingValue pendingValue = (PendingValue) this.target;
                InstanceRegistrar instanceRegistrar = pendingValue.owner;
                Object initial = pendingValue.initial;
                Object result = null;
                // A non-null initial value is registered with the owner and the registrar's result
                // is returned. A null one goes to Errors.fail, and null is returned if that call
                // comes back.
                if (initial != null) {
                    result = instanceRegistrar.register(pendingValue, initial);
                } else {
                    Errors.fail("Value should be initialized");
                }
                return result;
            }
            case 17: {
                BundleReceiver bundleReceiver = ((BundleSubscription) this.target).receiver;
                if (bundleReceiver != null) {
                    // The receiver fills a fresh empty bundle. A bundle still empty afterwards is
                    // reported as null, as is a missing receiver.
                    Bundle bundle = BundleFactory.bundleOf(new Pair[0]);
                    bundleReceiver.deliver(bundle);
                    return bundle.isEmpty() ? null : bundle;
                }
                return null;
            }
            case 18:
                return MeasureUtils.buildProps((Measurable) this.target);
            case 19: {
                ActionHostHolder actionHostHolder = (ActionHostHolder) this.target;
                // The dispatch is posted to the holder's queue rather than run here, and this
                // branch returns at once.
                actionHostHolder.queue().post(new DispatchTask(actionHostHolder, 0));
                return VoidValue.instance;
            }
            case 20:
                return new SheetAnimationCoordinator((SheetStackView) this.target);
            case 21:
                return this.target;
            case 22: {
                SubArray subArray = (SubArray) this.target;
                return SubArrays.find(subArray, subArray.len);
            }
            case 23: {
                CacheEntry cacheEntry = (CacheEntry) this.target;
                LinkedHashMap entries = Cache.entries;
                // The int id is boxed for the lookup, and == compares by reference. So an equal
                // but different entry under the same id does not trigger scheduling.
                int id = cacheEntry.id;
                // only the entry still registered under its id gets evicted
                if (entries.get(id) == cacheEntry) {
                    Cache.scheduleEviction(id, 200L);
                }
                return VoidValue.instance;
            }
            case 24: {
                Pipeline pipeline = (Pipeline) this.target;
                // Drains the pipeline under its lock and repeats while hasPending reports more
                // work. The running flag is set for the whole drain and reset in finally even if a
                // callback throws. So a re-entrant call on the same thread, which Java's reentrant
                // monitor lets through, skips the drain instead of walking the queue twice.
                do {
                    synchronized (pipeline.lock) {
                        if (!pipeline.running) {
                            pipeline.running = true;
                            try {
                                ObjectList objectList = pipeline.queue;
                                Object[] items = objectList.items;
                                int size = objectList.size;
                                // Entries are visited in queue order, up to the size read at the
                                // start of the drain.
                                for (int index = 0; index < size; index++) {
                                    PipelineEntry entry = (PipelineEntry) items[index];
                                    ControlTable controlTable = entry.table;
                                    Function1 callback = entry.callback;
                                    Object[] slots = controlTable.slots;
                                    long[] control = controlTable.control;
                                    // Each long holds eight control bytes, one per slot, and
                                    // lastGroup is control.length - 2. A control array of length 3
                                    // gives groups 0 and 1, while an array shorter than 2 gives a
                                    // negative lastGroup, and then only compact runs for that
                                    // entry.
                                    int lastGroup = control.length - 2;
                                    if (lastGroup >= 0) {
                                        int group = 0;
                                        while (true) {
                                            long word = control[group];
                                            // skip groups in which every slot is empty or deleted
                                            if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
                                                // slotCount is 8 for every group before lastGroup
                                                // and 7 for lastGroup. With lastGroup 1, group 0
                                                // gives ~(0 - 1) = 0, which shifts to 0. Group 1
                                                // gives ~0 = -1, and >>> 31 turns that into 1.
                                                int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                                for (int slot = 0; slot < slotCount; slot++) {
                                                    // a control byte below 0x80 marks an occupied slot
                                                    if ((word & 0xffL) < 128L) {
                                                        // The slot index is group * 8 + slot, so slot 2 of
                                                        // group 1 reads slots[10]. The lowest byte of word
                                                        // always belongs to the current slot because word
                                                        // shifts right by 8 after each one.
                                                        callback.invoke(slots[(group << 3) + slot]);
                                                    }
                                                    word >>= 8;
                                                }
                                                // Only lastGroup is scanned with fewer than eight
                                                // slots, so the walk ends there.
                                                if (slotCount != 8) {
                                                    break;
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break;
                                            }
                                            group++;
                                        }
                                    }
                                    // compact runs on each entry's table after its callbacks,
                                    // including tables with no groups to scan.
                                    controlTable.compact();
                                }
                            } finally {
                                pipeline.running = false;
                            }
                        }
                    }
                } while (pipeline.hasPending());
                return VoidValue.instance;
            }
            case 25: {
                // The chain goes from the view's context to the ReactContext, its current
                // activity, the ScreenHost and the screen controller. If any link is missing or of
                // another type the branch does nothing; otherwise the controller is dismissed.
                Context context = ((ViewWrapper) this.target).view.getContext();
                ReactContext reactContext = context instanceof ReactContext ? (ReactContext) context : null;
                Activity currentActivity = reactContext != null ? reactContext.getCurrentActivity() : null;
                ScreenHost screenHost = currentActivity instanceof ScreenHost ? (ScreenHost) currentActivity : null;
                if (screenHost != null) {
                    ScreenController screenController = screenHost.screen();
                    if (screenController != null) {
                        screenController.dismiss();
                    }
                }
                return VoidValue.instance;
            }
            case 26: {
                DeferredView deferredView = (DeferredView) this.target;
                // updatePending coalesces requests. While it stays true further calls post
                // nothing, so at most one DeferredUpdate is queued from here until the flag is
                // cleared.
                if (!deferredView.updatePending) {
                    deferredView.updatePending = true;
                    deferredView.post(new DeferredUpdate(deferredView, 10));
                }
                return VoidValue.instance;
            }
            case 27:
                // Delegates to another TransitionOptions and casts its result to Handler; a result
                // of another type fails with ClassCastException here.
                return (Handler) ((TransitionOptions) this.target).invoke();
            case 28:
                // Same pattern with an ExecutorSupplier, casting the result to Executor.
                return (Executor) ((ExecutorSupplier) this.target).invoke();
            default:
                // Every kind without its own case, negative values included, extracts a thumbnail
                // from a ThumbnailRequest target.
                return ThumbnailExtractorModule.extractThumbnail((ThumbnailRequest) this.target);
        }
    }
}
