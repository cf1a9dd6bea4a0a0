/*
 * Robolectric tests of TaskInvoker, which takes a target and an integer kind and does one job per
 * kind when invoked. Each test builds a target, runs it through run, then checks the returned
 * value or the state left behind: a thread-local context, a cancelled future, posted main-looper
 * work, cache removal, or module lookups in an AppRuntime. Kinds that post or defer work are
 * checked only after the main looper is idled or after a sleep.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.swmansion.enriched.markdown.parser.MarkdownASTNode.NodeType;

import expo.modules.kotlin.jni.JNIDeallocator;
import expo.modules.kotlin.jni.JavaScriptModuleObject;

import java.lang.ref.WeakReference;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskInvokerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static Object run(Object target, int kind) {
        return new TaskInvoker(target, kind).invoke();
    }

    @Test
    public void wrappingKinds() {
        InstanceFactory factory = new InstanceFactory("cfg");
        assertEquals("cfg", ((ModuleInstance) run(factory, 0)).config);
        ContextHost host = new ContextHost();
        host.runtime = new AppRuntime();
        assertSame(host.runtime, ((AppRuntimeHolder) run(host, 1)).runtime);
        assertNull(((MediaSourceHandle) run(new SignalBinding(), 7)).signal);
        SchedulerOwned owned = new SchedulerOwned();
        assertSame(owned, ((SubscriptionRef) run(owned, 9)).owner);
        assertSame(owned, run(owned, 21));
        assertEquals(0.0, ((Map) run(new Measurable(), 18)).get("height"));
        Executor executor = Runnable::run;
        assertSame(executor, run((ExecutorSupplier) () -> executor, 28));
        Handler handler = new Handler(Looper.getMainLooper());
        assertSame(handler, run((TransitionOptions) () -> handler, 27));
        // Kind 27 expects a Handler from the supplier, so any other result fails with
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> run((TransitionOptions) () -> "x", 27));
    }

    @Test
    public void cancelIdsSearchAndThreadContext() throws Exception {
        // Scheduled an hour ahead so the future is still pending when kind 6 cancels it.
        Future<?> future = Executors.newSingleThreadScheduledExecutor().schedule(() -> { }, 1, TimeUnit.HOURS);
        run(future, 6);
        assertTrue(future.isCancelled());
        String id = (String) run(new IdGenerator(), 10);
        // The first id must parse as a UUID, and a second call must give a different one.
        assertNotEquals(UUID.fromString(id).toString(), run(new IdGenerator(), 10));
        SubArray sa = new SubArray();
        sa.data = new byte[]{1, 2, 3, 2, 3};
        sa.pattern = new byte[]{2, 3};
        sa.len = 5;
        // {2, 3} first occurs in {1, 2, 3, 2, 3} at index 1; the later match at 3 is not returned.
        assertEquals(1, run(sa, 22));
        ScopedContext context = new ScopedContext();
        run(context, 11);
        Object[] seen = {"unset"};
        // Another thread sees no context, so kind 11 stores it per thread.
        Thread other = new Thread(() -> seen[0] = ContextStore.current.get());
        other.start();
        other.join();
        assertNull(seen[0]);
        assertSame(context, ContextStore.current.get());
        // A null target clears the context again.
        run(null, 11);
        assertNull(ContextStore.current.get());
    }

    @Test
    public void moduleEmitterAndJsObject() {
        ModuleOwner owner = new ModuleOwner();
        ModuleEntry entry = new ModuleEntry("Mine", owner);
        // Without a runtime the call fails, but entry is marked bound before it does.
        assertThrows(IllegalArgumentException.class, () -> run(entry, 5));
        assertTrue(entry.bound);
        AppRuntime runtime = new AppRuntime();
        runtime.bridge = new JsRuntime();
        runtime.bridge.deallocator = new JNIDeallocator();
        owner.runtimeRef = new WeakReference<>(runtime);
        // With a runtime but no EventEmitter in its container, kind 4 returns null.
        assertNull(run(owner, 4));
        EventEmitter emitter = new EventEmitter();
        runtime.container.map.put(EventEmitter.class, emitter);
        runtime.registry.modules.put("Other", new ModuleEntry("Other", new ModuleOwner()));
        Exception e = assertThrows(IllegalArgumentException.class, () -> run(owner, 4));
        // While the owner's module is unregistered, the error lists the names that are.
        assertTrue(e.getMessage().endsWith("Available modules: [Other]."));
        runtime.registry.modules.put("Mine", entry);
        assertSame(emitter, ((ModuleEventEmitter) run(owner, 4)).emitter);
        // Once registered, kind 5 builds the JS object from the entry's name and decorators.
        JavaScriptModuleObject object = (JavaScriptModuleObject) run(entry, 5);
        assertEquals("Mine", object.name);
        assertEquals(Arrays.asList(entry.decorators), object.decorators);
    }

    @Test
    public void orderingNodesGetANameTerm() {
        NodeChain chain = new NodeChain();
        // An empty chain still yields one node, NameNode.EMPTY.
        assertEquals(Arrays.asList(NameNode.EMPTY), run(chain, 12));
        NameNode plain = new NameNode(new Part[]{new Part(new NameExpr("x"), Order.ASCENDING)}, "s");
        SkipMarker skip = new SkipMarker();
        chain.nodes.addAll(Arrays.asList(plain, skip));
        // The plain node keeps its scope and gains a second part on NameExpr.NAME; the SkipMarker
        // passes through as the same instance.
        List out = (List) run(chain, 12);
        NameNode named = (NameNode) out.get(0);
        assertEquals("s", named.scope);
        assertSame(NameExpr.NAME, named.parts[1].expr);
        assertSame(skip, out.get(1));
    }

    @Test
    public void markdownMapSharesTheMathRenderer() {
        RendererSet set = new RendererSet();
        set.textRenderer = "text";
        Map map = (Map) run(set, 14);
        // Every NodeType gets an entry, and inline and display math share one renderer.
        assertEquals(NodeType.values().length, map.size());
        assertEquals("text", map.get(NodeType.Text));
        assertSame(map.get(NodeType.LatexMathInline), map.get(NodeType.LatexMathDisplay));
    }

    @Test
    public void featureRegistrationAndSavedState() {
        PackageManagerFeature feature = new PackageManagerFeature();
        feature.context = app;
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.accelerometer", true);
        // True once the shadow package manager reports the accelerometer feature.
        assertEquals(true, run(feature, 15));
        PendingValue pending = new PendingValue();
        pending.owner = (p, value) -> "saved " + value;
        pending.initial = 1;
        // The initial value goes to owner; a null one is refused with IllegalArgumentException.
        assertEquals("saved 1", run(pending, 16));
        pending.initial = null;
        assertThrows(IllegalArgumentException.class, () -> run(pending, 16));
        BundleSubscription subscription = new BundleSubscription();
        // No receiver gives no Bundle; with one, the Bundle it filled is returned.
        assertNull(run(subscription, 17));
        subscription.receiver = b -> b.putInt("k", 7);
        assertEquals(7, ((Bundle) run(subscription, 17)).getInt("k"));
    }

    @Test
    public void dispatchAndUpdatesArePosted() {
        ActionHostHolder holder = new ActionHostHolder();
        int[] ran = {0};
        holder.actions.add(() -> ran[0]++);
        run(holder, 19);
        // Kind 19 only posts its actions to the main looper, so nothing runs until the looper is
        // idled.
        assertEquals(0, ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran[0]);
        List<Runnable> posted = new ArrayList<>();
        DeferredView view = new DeferredView(app) {
            @Override
            public boolean post(Runnable action) {
                return posted.add(action);
            }
        };
        // A call while an earlier update is still pending posts nothing; after it runs, the next
        // call posts again, so three calls give 2 posts.
        run(view, 26);
        run(view, 26);
        posted.get(0).run();
        run(view, 26);
        assertEquals(2, posted.size());
    }

    @Test
    public void evictionOnlyForTheCurrentEntry() throws Exception {
        CacheEntry current = new CacheEntry(0, null), stale = new CacheEntry(0, null);
        current.id = stale.id = 41;
        Cache.entries.put(41, current);
        // Both entries carry id 41, but only the instance the map holds removes it; removal is
        // asynchronous, hence the sleeps.
        run(stale, 23);
        Thread.sleep(300);
        assertTrue(Cache.entries.containsKey(41));
        run(current, 23);
        Thread.sleep(300);
        assertFalse(Cache.entries.containsKey(41));
    }

    @Test
    public void pipelineDeliversOccupiedSlotsOnce() {
        Pipeline pipeline = new Pipeline();
        List<Object> calls = new ArrayList<>();
        // The callback re-enters kind 24 while it is delivering.
        PipelineEntry entry = new PipelineEntry(o -> calls.add(o) && run(pipeline, 24) != null);
        pipeline.queue.add(entry);
        entry.table.slots[0] = "a";
        entry.table.slots[1] = "deleted";
        // These control words decide which table slots count as occupied; only "a" is expected
        // from the table.
        entry.table.control = new long[]{0x8080808080808000L, 0x8080808080808080L};
        run(pipeline, 24);
        pipeline.post("b");
        // Posting "b" twice still delivers it once.
        pipeline.post("b");
        run(pipeline, 24);
        assertEquals(Arrays.asList("a", "b"), calls);
    }

    @Test
    public void dismissesTheShownScreen() {
        int[] dismissed = {0};
        ViewWrapper wrapper = new ViewWrapper();
        wrapper.view = new View(new ReactContext(app) {
            @Override
            public Activity getCurrentActivity() {
                return new ScreenActivity(() -> dismissed[0]++);
            }
        });
        // Kind 25 reaches the current activity through the view's ReactContext and dismisses its
        // screen once.
        run(wrapper, 25);
        assertEquals(1, dismissed[0]);
    }

    /**
     * Hands kind 25 a given ScreenController through ScreenHost.
     */
    static class ScreenActivity extends Activity implements ScreenHost {
        final ScreenController controller;

        ScreenActivity(ScreenController controller) {
            this.controller = controller;
        }

        @Override
        public ScreenController screen() {
            return controller;
        }
    }
}
