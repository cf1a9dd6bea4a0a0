/*
 * Unit-tests small coroutine, collection, lock and dispatch pieces on the plain JVM, with no
 * Android runtime. Most tests drive the code under runBlocking. Each test checks the side effects
 * that fakes record into plain lists, such as steps, seen, done, got or calls. The steps field is
 * fresh for every test, because JUnit builds a new FragmentsTest for each test method, so pager
 * recordings never carry over.
 */
package unnamed

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The coroutine, collection, lock and dispatch fragments beside the card rail. */
class FragmentsTest {
    /**
     * Records every page passed to scrollToPage by the fakes from pager(), in call order.
     */
    private val steps = ArrayList<Int>()

    /**
     * A fake pager with a fixed current page and page count, whose scroll only records its target,
     * so the test sees which step was chosen without any real paging.
     */
    private fun pager(current: Int, count: Int) = object : PagerController {
        override fun currentPage() = current
        override fun pageCount() = count
        override suspend fun scrollToPage(page: Int) { steps += page }
    }

    @Test
    fun scrollPageStepsWithinRange() = runBlocking {
        // Direction 0 steps back and direction 1 steps forward, and a step past either end is
        // dropped. Page 0 going back and page 4 of 5 going forward record nothing; page 2 going
        // back records 1 and page 2 going forward records 3, which gives [1, 3].
        ScrollPageCoroutine(pager(0, 5), 0).scroll()
        ScrollPageCoroutine(pager(2, 5), 0).scroll()
        ScrollPageCoroutine(pager(4, 5), 1).scroll()
        ScrollPageCoroutine(pager(2, 5), 1).scroll()
        assertEquals(listOf(1, 3), steps)
    }

    /** One group of 8 control bytes, slot 0 in the low byte: 0x80 empty, 0xFE deleted, < 0x80 full. */
    private fun group(vararg bytes: Int) = bytes.foldIndexed(0L) { i, acc, b -> acc or (b.toLong() shl 8 * i) }

    @Test
    fun hashScanYieldsFullSlotsWithTheirIndex() = runBlocking {
        // Bytes below 0x80 mark full slots. Here they sit at slot 0 (0x01), slot 3 (0x7F) and slot
        // 19 (group 2, slot 3, 0x02), which are exactly the three indices expected below.
        val meta = longArrayOf(
            group(0x01, 0x80, 0xFE, 0x7F, 0x80, 0x80, 0x80, 0x80),
            group(0x80, 0xFE, 0x80, 0x80, 0x80, 0x80, 0x80, 0xFE),
            // The last group has 7 slots, so slot 23 is never read; the word after it is not a group.
            group(0x80, 0x80, 0x80, 0x02, 0x80, 0x80, 0x80, 0x03),
            0L,
        )
        // The scanner writes the current slot index into this shared cursor before each yield, so
        // the collector can read the index belonging to the value it is handed.
        val cursor = IterationCursor()
        val seen = ArrayList<String>()
        val collector = object : YieldScope {
            override suspend fun yield(value: Any?) { seen += "$value@${cursor.index}" }
        }
        // The scan walks the metadata group by group and yields elements[i] only for full control
        // bytes, skipping empty and deleted ones.
        HashTableScanner(ScatterCollectionView(ScatterTable(meta, Array(24) { "e$it" })), cursor).scan(collector)
        assertEquals(listOf("e0@0", "e3@3", "e19@19"), seen)
        // This one-word table yields nothing, so seen keeps exactly its three entries.
        HashTableScanner(ScatterCollectionView(ScatterTable(longArrayOf(0L), arrayOf("x"))), cursor).scan(collector)
        assertEquals(3, seen.size)
    }

    @Test
    fun mapViewsReadAndRemoveThroughTheBuilder() {
        // Builds a JDK mutable entry, so lookups in the entry view compare both key and value.
        fun e(k: String, v: Int?) = java.util.AbstractMap.SimpleEntry(k, v)
        val builder = MapBuilder(linkedMapOf("a" to 1, "b" to null))
        // Mode 0 gives the entry view and mode 1 the key view. Both read and remove through the
        // same builder, so a removal through one view shows in the other and in the builder's
        // count.
        val entries = MapViewCollection(0, builder)
        val keys = MapViewCollection(1, builder)
        assertEquals(2, entries.size)
        // contains needs both key and value to match. ("a", 2) misses on value, ("b", null) hits
        // because a null value is stored for b, and ("c", null) misses because the key is absent.
        assertEquals(listOf(true, false, true, false), listOf(e("a", 1), e("a", 2), e("b", null), e("c", null)).map { entries.contains(it) })
        assertEquals(listOf("a", "b"), keys.toList())
        assertEquals("a=1", entries.first().toString())
        // The views only read and remove; add throws UnsupportedOperationException.
        assertTrue(runCatching { keys.add("c") }.exceptionOrNull() is UnsupportedOperationException)
        // Entry removal also checks the value, so ("a", 2) leaves a in place and ("a", 1) removes
        // it.
        assertEquals(listOf(false, true), listOf(entries.remove(e("a", 2)), entries.remove(e("a", 1))))
        assertEquals(listOf(false, true), listOf(keys.remove("x"), keys.remove("b")))
        assertEquals(0, keys.size)
        val other = MapBuilder(mapOf("z" to 0))
        // Clearing a view empties the builder behind it, so count drops to 0.
        MapViewCollection(0, other).clear()
        assertEquals(0, other.count)
    }

    @Test
    fun valueNodeSpecCreatesAndUpdates() {
        val plain = ValueKind()
        val special = object : ValueKind() {}
        // createNode builds a ValueNode that carries the spec's value and kind.
        val node = ValueNodeSpec("v", plain).createNode() as ValueNode
        // A kind change with an unchanged value keeps the node valid but still stores the new
        // kind.
        ValueNodeSpec("v", special).updateNode(node)
        assertFalse(node.invalidated)
        assertSame(special, node.kind)
        // The previous kind is not exactly ValueKind, so even an equal value invalidates.
        ValueNodeSpec("v", plain).updateNode(node)
        assertTrue(node.invalidated)
        val changed = ValueNode("v", plain)
        // A changed value always invalidates the node and is written into it.
        ValueNodeSpec("w", plain).updateNode(changed)
        assertTrue(changed.invalidated && changed.value == "w")
        assertEquals(ValueNodeSpec("w", plain), ValueNodeSpec("w", plain))
        // Equality depends on the kind as well as the value, and two separate plain ValueKind
        // instances are not equal.
        assertNotEquals(ValueNodeSpec("w", plain), ValueNodeSpec("w", ValueKind()))
        assertEquals(plain.hashCode() + "w".hashCode() * 29791, ValueNodeSpec("w", plain).hashCode())
    }

    @Test
    fun suspendOnceReleasesThePreviousWaiter() = runBlocking {
        // pending holds the one suspended caller. A later await releases the earlier waiter and
        // takes its place.
        val once = SuspendOnce()
        val done = ArrayList<Int>()
        // UNDISPATCHED runs each await at once, so the first coroutine suspends and the second
        // then releases it and suspends itself.
        launch(start = CoroutineStart.UNDISPATCHED) { once.await(); done += 1 }
        launch(start = CoroutineStart.UNDISPATCHED) { once.await(); done += 2 }
        // Lets the released first coroutine finish, while the second stays parked in pending.
        yield()
        assertEquals(listOf(1), done)
        once.cancelled = true
        // With cancelled set, this await returns without suspending and leaves the second
        // coroutine in pending.
        once.await()
        // No further caller comes, so the last waiter is let go by hand.
        once.pending!!.resumeWith(Result.success(Unit))
        yield()
        assertEquals(listOf(1, 2), done)
    }

    @Test
    fun suspendContinuationReentersWithTheResult() {
        // Captures the frame the target receives, to prove the continuation passes itself.
        var frame: SuspendContinuation? = null
        val target = SuspendingTarget { arg, c -> frame = c; "ran $arg" }
        val continuation = SuspendContinuation(target, null)
        // Starts from a known label so its change after the call can be checked.
        continuation.label = 2
        // invokeSuspend stores the incoming result, sets the label's sign bit, and calls the
        // target with a null argument and itself as the frame. It returns the target's value.
        assertEquals("ran null", continuation.invokeSuspend("x"))
        assertSame(continuation, frame)
        assertEquals("x" to (Int.MIN_VALUE or 2), continuation.result to continuation.label)
    }

    @Test
    fun counterMutexCountsAndLocks() = runBlocking {
        val counter = CounterMutex("ids")
        // Numbering starts so that the first call returns 6. currentId reports the last issued id
        // without advancing it.
        assertEquals(6, counter.nextId())
        assertEquals(7, counter.nextId())
        assertEquals(7, counter.currentId())
        // runLocked hands the block whether it got the lock, which is true when no one holds it.
        assertEquals(true, counter.runLocked { it })
        // Inside runLockedWith the lock is held, so a nested runLocked gets false instead of
        // waiting.
        assertEquals(false, counter.runLockedWith { counter.runLocked { it } })
        // The block throws, and runCatching keeps the failure inside the test.
        runCatching { counter.runLockedWith { throw IllegalStateException() } }
        // Both runs released the lock.
        assertEquals(true, counter.runLocked { it })
    }

    @Test
    fun concurrentTaskDeliversStateToTheConsumer() = runBlocking {
        // Kind 3 observes state.state, whose value the test changes later.
        val state = ObservableState("s0")
        val owner = object : StateHolder {
            override val store = StateStore(state)
            override fun select(kind: Int) = "part$kind"
        }
        val got = ArrayList<Any?>()
        val consumer = StateConsumer { got += it }
        // Kinds 0 to 2 each deliver the owner's select(kind) once and return.
        for (kind in 0..2) ConcurrentTaskCoroutine(kind, consumer, owner).run()
        assertEquals(listOf("part0", "part1", "part2"), got)
        got.clear()
        // Kind 3 collects the store's state without end: it delivers the current value, then every
        // change, until it is cancelled.
        val job = launch { ConcurrentTaskCoroutine(3, consumer, owner).run() }
        yield()
        state.state.value = "s1"
        yield()
        assertEquals(listOf("s0", "s1"), got)
        job.cancel()
        // A fresh kind-3 run therefore ends only by the timeout, which yields null.
        assertEquals(null, withTimeoutOrNull(50) { ConcurrentTaskCoroutine(3, consumer, owner).run() })
    }

    @Test
    fun dispatchRunsTheTarget() = runBlocking {
        val calls = ArrayList<String>()
        // handle throws from its second call onward, so the failure path can be checked.
        val target = object : DispatchTarget {
            override suspend fun handle() {
                calls += "handle"
                if (calls.size > 1) throw IllegalStateException("second")
            }
            override fun runPrimary() { calls += "primary" }
            override fun runSecondary() { calls += "secondary" }
        }
        // dispatch calls handle, and its exception propagates to the caller.
        dispatch(target)
        assertEquals("second", runCatching { dispatch(target) }.exceptionOrNull()?.message)
        // Mode 0 runs runPrimary; modes 1 and -1 both run runSecondary, as the recorded calls
        // show.
        DispatchRunnable(target, 0).run()
        DispatchRunnable(target, 1).run()
        DispatchRunnable(target, -1).run()
        assertEquals(listOf("handle", "handle", "primary", "secondary", "secondary"), calls)
    }
}
