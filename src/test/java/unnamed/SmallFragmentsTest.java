/*
 * Plain JVM tests for small pieces: binding chains and record adapters registered during class
 * initialization, ASN.1 tagging and printing of a distribution point name, extension lookup, key
 * ordering, value records, lifecycle forwarding, immutable lists, a serial task queue, and null
 * checks. Errors.reported is a static list shared by the tests, so it is cleared before each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Records, registrations and the small logic of the fragments in package unnamed. */
public class SmallFragmentsTest {
    @Before
    public void reset() {
        // Without clearing, the report counts in the extension test would include messages from
        // earlier tests.
        Errors.reported.clear();
    }

    @Test
    public void classInitRegistersBindingChains() {
        // Reading INSTANCE forces class initialization, which is where the chains are added to
        // SharedUtils.registered; the contains checks below depend on it.
        assertSame(ConsumerBinding.class, ConsumerBinding.INSTANCE.getClass());
        assertSame(TypedFieldBinding.class, TypedFieldBinding.INSTANCE.getClass());
        assertSame(FieldLabelRegistrar.class, FieldLabelRegistrar.instance.getClass());
        assertSame(FieldTagRegistrar.class, FieldTagRegistrar.instance.getClass());
        Class c = ConsumerTarget.class;
        // The chain is built inside out: node 1 linked to the target class, wrapped in step 2,
        // linked again, wrapped in step 3, linked again; contains relies on the chain objects'
        // equals.
        assertTrue(SharedUtils.registered.contains(TypeChain.link(c, TypeChain.step(3,
                TypeChain.link(c, TypeChain.step(2, TypeChain.link(c, new ConsumerNode(1))))))));
        Object chain = TypeChain.link(FieldTarget.class, new FieldNode(1));
        // Steps 2 through 5 are nested over node 1, each followed by another link to FieldTarget.
        for (int i = 2; i <= 5; i++) chain = TypeChain.link(FieldTarget.class, TypeChain.step(i, chain));
        assertTrue(SharedUtils.registered.contains(chain));
        assertTrue(SharedUtils.registered.contains(TypeChain.link(FieldLabel.class,
                TypeChain.step(2, TypeChain.link(FieldLabel.class, new FieldLabelValue(1))))));
        chain = TypeChain.link(FieldTag.class, new FieldTagValue(1));
        // The tag chain nests steps 2 through 4 over tag value 1.
        for (int i = 2; i <= 4; i++) chain = TypeChain.link(FieldTag.class, TypeChain.step(i, chain));
        assertTrue(SharedUtils.registered.contains(chain));
        // A chain ending in another node number is a different chain.
        assertFalse(SharedUtils.registered.contains(TypeChain.link(FieldLabel.class,
                TypeChain.step(2, TypeChain.link(FieldLabel.class, new FieldLabelValue(2))))));
    }

    @Test
    public void classInitRegistersRecordAdapters() {
        assertSame(TargetRecordAdapter.class, TargetRecordAdapter.INSTANCE.getClass());
        assertSame(ValueRecordAdapter.class, ValueRecordAdapter.INSTANCE.getClass());
        // Each record class has one chain in TypeRegistry entries keyed by that class; the value
        // record's chain wraps its factory in step 2, the target record's chain has no step.
        assertEquals(TypeChain.link(TargetRecord.class, new TargetRecordFactory(1)),
                TypeRegistry.INSTANCE.entries.get(TargetRecord.class));
        assertEquals(TypeChain.link(ValueRecord.class, TypeChain.step(2, TypeChain.link(ValueRecord.class,
                new ValueRecordFactory(1)))), TypeRegistry.INSTANCE.entries.get(ValueRecord.class));
    }

    @Test
    public void distributionPointNameTagsAndPrints() {
        Asn1Object name = new Asn1Object() {
            @Override
            public Asn1Primitive toAsn1Primitive() {
                return null;
            }

            @Override
            public String toString() {
                return "GeneralNames";
            }
        };
        DistributionPointName point = new DistributionPointName();
        point.name = name;
        point.type = 1;
        // With type 1 the result is an implicit tagged object with tag number 1 that holds the
        // same name object.
        DerTaggedObject tagged = (DerTaggedObject) point.toAsn1Primitive();
        // Implicit tag [1] over the name.
        assertFalse(tagged.explicit);
        assertEquals(1, tagged.tagNo);
        assertSame(name, tagged.obj);
        String n = Strings.LINE_SEPARATOR;
        // Type 1 labels the name nameRelativeToCRLIssuer, with four spaces before the label, eight
        // before the name, and the platform line separator after each line.
        assertEquals("DistributionPointName: [" + n + "    nameRelativeToCRLIssuer:" + n + "        GeneralNames" + n + "]" + n,
                point.toString());
        point.type = 0;
        // Type 0 switches the label to fullName.
        assertTrue(point.toString().contains("    fullName:" + n));
    }

    @Test
    public void findExtensionNeedsExactlyOneMatch() {
        ExtensionType typeA = new ExtensionType() { };
        ExtensionType typeB = new ExtensionType() { };
        Extension a = () -> typeA;
        Extension b = () -> typeB;
        // A single match is returned wherever it sits in the list, and nothing is reported.
        assertSame(a, ExtensionTypeFinder.findExtension(Arrays.asList(b, a), typeA));
        assertTrue(Errors.reported.isEmpty());
        // Two matches and no match both give null, each adding one report in call order.
        assertNull(ExtensionTypeFinder.findExtension(Arrays.asList(a, b, a), typeA));
        assertNull(ExtensionTypeFinder.findExtension(Collections.singletonList(b), typeA));
        assertEquals(2, Errors.reported.size());
        assertTrue(Errors.reported.get(0).startsWith("Multiple extensions handle the same extension type: "));
        assertTrue(Errors.reported.get(1).startsWith("No extensions handle the extension type: "));
    }

    @Test
    public void childNamesOrderByKeyOnly() {
        IntegerChildName b = new IntegerChildName("b", 1);
        // Only the string key is compared: "b" sorts after "a" even though 1 is less than 9, and
        // equals ("b", 7) despite the different int.
        assertTrue(b.compareTo(new IntegerChildName("a", 9)) > 0);
        assertEquals(0, b.compareTo(new IntegerChildName("b", 7)));
        assertEquals("IntegerChildName(\"b\")", b.toString());
    }

    @Test
    public void valueRecordsCompareAndPrint() {
        KmType type = new KmType() {
            @Override
            public String toString() {
                return "T";
            }
        };
        KmFlexibleTypeUpperBound x = new KmFlexibleTypeUpperBound();
        x.type = type;
        KmFlexibleTypeUpperBound y = new KmFlexibleTypeUpperBound();
        y.type = type;
        assertEquals(x, y);
        // With a null flexibility id the hash is the type's hash times 31 plus 0.
        assertEquals(type.hashCode() * 31, x.hashCode());
        y.flexibilityId = "f";
        assertNotEquals(x, y);
        // The flexibilityId field prints under the name typeFlexibilityId.
        assertEquals("KmFlexibleTypeUpperBound(type=T, typeFlexibilityId=f)", y.toString());

        Version v = new Version(1, 2, 3);
        assertEquals(new Version(1, 2, 3), v);
        // Component order matters: 1.3.2 is not 1.2.3.
        assertNotEquals(new Version(1, 3, 2), v);
        // Worked out: (31 + 2) * 31 + 3 = 1026.
        assertEquals((31 * 1 + 2) * 31 + 3, v.hashCode());
        assertEquals("1.2.3", v.toString());
    }

    @Test
    public void annotatedMethodsForwardOwnerEvents() throws Exception {
        List<String> calls = new ArrayList<>();
        LifecycleCallbacks observer = new LifecycleCallbacks() {
            public void onStart() { calls.add("start"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
        };
        LifecycleSource owner = (o, binding) -> { };
        LifecycleObserverAdapter adapter = new LifecycleObserverAdapter(owner, observer);
        // What an owner does: call the method marked for each event.
        for (LifecycleEventType event : new LifecycleEventType[]{LifecycleEventType.ON_START,
                LifecycleEventType.ON_STOP, LifecycleEventType.ON_DESTROY}) {
            // Public methods are scanned for HandlesEvent and each one whose event matches is
            // called with the owner; the outer loop over events fixes the call order.
            for (Method m : LifecycleObserverAdapter.class.getMethods()) {
                HandlesEvent handles = m.getAnnotation(HandlesEvent.class);
                if (handles != null && handles.value() == event) m.invoke(adapter, owner);
            }
        }
        // Each event reaches the matching observer method once, in event order.
        assertEquals(Arrays.asList("start", "stop", "destroy"), calls);
    }

    @Test
    public void dispatcherForwardsToEveryTarget() {
        List<String> calls = new ArrayList<>();
        TargetLifecycleDispatcher dispatcher = new TargetLifecycleDispatcher();
        for (String id : new String[]{"a", "b"}) {
            dispatcher.listeners.add(new LifecycleTarget() {
                public void dispatchStart() { calls.add(id + "start"); }
                public void dispatchStop() { calls.add(id + "stop"); }
                public void onDestroy() { calls.add(id + "destroy"); }
            });
        }
        dispatcher.dispatchStart();
        dispatcher.dispatchStop();
        dispatcher.onDestroy();
        // Sorting drops the order across targets, so only that each target got each call once is
        // checked.
        Collections.sort(calls);
        assertEquals(Arrays.asList("adestroy", "astart", "astop", "bdestroy", "bstart", "bstop"), calls);
    }

    @Test
    public void immutableListShapes() {
        // No arguments give the shared empty list instance itself.
        assertSame(Collections.EMPTY_LIST, ImmutableLists.immutableListOf());
        List one = ImmutableLists.immutableListOf("x");
        assertEquals(Collections.singletonList("x"), one);
        Object[] items = {"a", "b"};
        List two = ImmutableLists.immutableListOf(items);
        assertThrows(UnsupportedOperationException.class, () -> two.add("c"));
        assertThrows(UnsupportedOperationException.class, () -> one.set(0, "y"));
        // The array is shared, not copied.
        items[0] = "z";
        assertEquals(Arrays.asList("z", "b"), two);
    }

    @Test
    public void taskQueueRunsCallsInOrderOnOneDrain() {
        List<Runnable> submitted = new ArrayList<>();
        // The executor only collects drain tasks, so the test decides when they run.
        TaskQueue queue = new TaskQueue(submitted::add, null);
        List<String> ran = new ArrayList<>();
        queue.enqueue(() -> ran.add("a"));
        queue.enqueue(() -> ran.add("b"));
        // The second enqueue finds a drain already pending and submits nothing new.
        assertEquals(1, submitted.size());
        assertTrue(ran.isEmpty());
        submitted.get(0).run();
        // One drain runs both tasks in enqueue order and then clears running.
        assertEquals(Arrays.asList("a", "b"), ran);
        assertFalse(queue.running);
        queue.enqueue(() -> ran.add("c"));
        // With running false, the next enqueue submits a fresh drain.
        assertEquals(2, submitted.size());
        submitted.get(1).run();
        assertEquals(Arrays.asList("a", "b", "c"), ran);
    }

    @Test
    public void nullNameOrExecutorFailsFast() {
        // Without an explicit mode the function gets FunctionMode.DEFAULT.
        assertSame(FunctionMode.DEFAULT, new ConfiguredFunction("f", new Operand[0]) { }.mode);
        assertThrows(NullPointerException.class, () -> new ConfiguredFunction(null, new Operand[0]) { });
        assertThrows(NullPointerException.class, () -> new TaskQueue(null, null));
    }
}
