/*
 * Tests Holder's roles that need no Android runtime. Each test picks a role by constructor
 * signature: encoder registry, write folding and merge computation, image-header probing, line
 * reading, document eviction, list unlinking, option and builder setup, disk-cache commit, batch
 * flush, a caching DNS resolver, event forwarding, key filtering, work requests, one-time creation
 * and frame forwarding. The tests read each role's state through the primary, secondary and
 * tertiary slots or its methods. Small helpers build paths, tree nodes and write records for the
 * write-folding tests.
 */
package unnamed

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.facebook.react.bridge.ReadableMapKeySetIterator
import com.facebook.react.bridge.WritableMap
import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsBannerAdViewManager
import java.io.*
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.file.NoSuchFileException
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/** Holder's features that need no Android runtime. */
class HolderTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Builds a Path from the given segments.
     */
    private fun p(vararg names: String) = Path(*names)
    /**
     * Unwraps a TreeNode's value, giving null when there is no node.
     */
    private fun value(node: Node?) = (node as TreeNode?)?.value
    /**
     * Builds an overwrite record with the given id and visibility, and no merge.
     */
    private fun put(id: Long, at: Path, v: Any, visible: Boolean = true) = WriteRecord(id, at, TreeNode(v), null, visible)
    /**
     * Builds a tree holding v at the given path, starting from the empty node.
     */
    private fun tree(at: Path, v: Any) = (EmptyNode.INSTANCE as TreeNode).updateChild(at, TreeNode(v))
    private inline fun <reified T : Throwable> fails(noinline block: () -> Unit) = assertThrows(T::class.java, block)
    /**
     * An empty list of write ids to exclude.
     */
    private val none = listOf<Long>()

    @Test
    fun modesFillSlots() {
        // Mode 0 is a class-to-handler registry.
        val encoders = Holder(0)
        val (a, b) = List(2) { TypeHandler { _, _ -> } }
        @Suppress("UNCHECKED_CAST") (encoders.secondary as HashMap<Any, Any>)[String::class.java] = b
        // register returns the holder for chaining. Registering String also removes String's entry
        // from secondary.
        assertSame(encoders, encoders.register(String::class.java, a).register(Int::class.java, b))
        assertEquals(listOf(mapOf(String::class.java to a, Int::class.java to b), mapOf<Any, Any>(), Holder.sFallbackHandler),
            listOf(encoders.primary, encoders.secondary, encoders.tertiary))
        // Mode 19 uses a ModeSlot in mode 1, and the same object sits in both secondary and
        // tertiary.
        val aliased = Holder(19)
        assertTrue((aliased.primary as ModeSlot).mode == 1 && aliased.secondary === aliased.tertiary)
        val loudness = Holder(21)
        assertEquals(listOf(setOf<Any>(), Checks.INSTANCE, null), listOf(loudness.primary, loudness.secondary, loudness.tertiary))
        // Stores its three strings rotated by one: "3", "1", "2" become primary "1", secondary
        // "2", tertiary "3".
        val swapped = Holder(true, "3", "1", "2")
        assertEquals(listOf("1", "2", "3"), listOf(swapped.primary, swapped.secondary, swapped.tertiary))
    }

    @Test
    fun collectValuesFoldsAcceptedWritesInOrder() {
        val writes = arrayListOf(put(1, p("a", "b"), 1),
            // A partial merge above the path is ignored.
            WriteRecord(2, Path.EMPTY, null, CompoundWrite.EMPTY.addWrite(p("a", "c"), TreeNode(2)), true),
            WriteRecord(3, p("a", "x"), null, CompoundWrite.EMPTY.addWrite(p("y"), TreeNode(4)), true),
            put(4, p("a", "b"), 9, visible = false))
        // Folds the writes that pass the filter, relative to a. Write 1 gives b=1, write 3 gives
        // x/y=4, and the hidden write 4 is filtered out, so b stays 1.
        var folded = Holder.collectValues(writes, { it.visible }, p("a"))
        assertEquals(listOf(1, null, 4), listOf(p("b"), p("c"), p("x", "y")).map { value(folded.getCompleteNode(it)) })
        // An overwrite above the path gives its child there, replacing what came before.
        writes += WriteRecord(5, Path.EMPTY, tree(p("a", "z"), 5), null, true)
        // The overwrite's child at a holds only z, so b disappears.
        folded = Holder.collectValues(writes, { it.visible }, p("a"))
        assertEquals(listOf(5, EmptyNode.INSTANCE), listOf(value(folded.getCompleteNode(p("z"))), folded.getCompleteNode(p("b"))))
    }

    @Test
    fun computeValueAppliesWritesOverExisting() {
        // The arguments are the visible merged writes and the full write list. Write 2 is hidden.
        val holder = Holder(CompoundWrite.EMPTY.addWrite(p("a", "b"), TreeNode(1)),
            arrayListOf(put(1, p("a", "b"), 1), put(2, p("a", "d"), 3, visible = false)), null)
        val old = tree(p("c"), 2)
        // Visible writes are applied over the existing node old.
        val merged = holder.computeValue(p("a"), old, none, false)
        // In order: a/b reads 1; a with no existing node and no full overwrite gives null; the
        // merge has b=1 and keeps c=2; an untouched path q returns old itself; excluding write 1
        // loses b; including hidden writes adds d=3.
        assertEquals(listOf(1, null, 1, 2, old, null, 3), listOf(value(holder.computeValue(p("a", "b"), null, none, false)),
            holder.computeValue(p("a"), null, none, false), value(merged.getChild(p("b"))), value(merged.getChild(p("c"))),
            holder.computeValue(p("q"), old, none, false), value(holder.computeValue(p("a"), old, listOf(1L), false).getChild(p("b"))),
            value(holder.computeValue(p("a"), null, none, true).getChild(p("d")))))
    }

    /** Matches when the header starts with magic and reads on, so a missing rewind shows. Magic 0 fails. */
    private fun sniffer(magic: Int) = object : HeaderParser {
        // Reads one byte and skips three more, so a parser that is not rewound would start
        // mid-stream.
        fun match(s: BufferedStream) = (s.read() == magic).also { s.skip(3) }
        // Magic 0 throws only after reading.
        override fun hasAlpha(s: BufferedStream, pool: ArrayPool?) = match(s).also { if (magic == 0) throw HeaderException("bad") }
        override fun getType(s: BufferedStream, pool: ArrayPool?) = if (match(s)) ImageType.PNG_A else ImageType.UNKNOWN
        override fun getOrientation(s: BufferedStream, pool: ArrayPool?) = if (match(s)) 6 else -1
    }

    @Test
    fun imageHeaderAsksEachParserFromTheStart() {
        val rewinder = StreamRewinder(ByteArrayInputStream(byteArrayOf(9, 8, 7, 6, 5)))
        // sniffer(1) misses the first byte 9 and sniffer(9) matches. The second parser matches
        // only because the stream is rewound before each parser.
        val image = Holder(rewinder, ArrayPool(), listOf(sniffer(1), sniffer(9)))
        assertEquals(listOf(ImageType.PNG_A, 6, true), listOf(image.imageType, image.imageOrientation, image.hasAlphaChannel()))
        fails<HeaderException> { Holder(rewinder, null, listOf(sniffer(0))).hasAlphaChannel() }
        // After the failing call, the stream has been rewound to its first byte.
        assertEquals(9, rewinder.stream.read())
        // resetBuffer sets the mark limit to the buffer size, so the buffer stops growing.
        image.resetBuffer()
        assertEquals(rewinder.stream.buffer.size, rewinder.stream.markLimit)
    }

    @Test
    fun lineReaderServesQueueThenTrimmedLines() {
        // Queued lines come out first and untouched. Reader lines are trimmed, and blank ones are
        // skipped.
        val lines = Holder(ArrayDeque(listOf(" q ")), BufferedReader(StringReader("  a \n\n  \nb\n")))
        assertEquals(" q ", lines.nextLine())
        // advance stays true while a line is held, and calling it twice does not skip a line.
        assertTrue(lines.advance() && lines.advance())
        assertEquals(listOf("a", "b", false), listOf(lines.nextLine(), lines.nextLine(), lines.advance()))
        // Once everything is used up, nextLine throws.
        fails<NoSuchElementException> { lines.nextLine() }
    }

    @Test
    fun commitEvictsDocumentsNothingHolds() {
        val store = LocalStore()
        // Registering as the target cache's tracker sends matching-key changes to this holder.
        val tracker = Holder(null, store, null)
        store.targetCache.tracker = tracker
        val (a, b, c, d) = listOf("a", "b", "c", "d").map { DocumentKey(it) }
        listOf(a, b, c, d).forEach { store.documentCache.documents[it] = it.path }
        // c is pinned, b is held by a mutation, a is held only by the target, and d is only a
        // candidate.
        tracker.setPinnedKeys(PinnedKeys().apply { addReference(c, 1) })
        val queue = MutationQueue().apply { references.addReference(b, 3) }
        store.mutationQueues["user"] = queue
        tracker.startTransaction()
        val target = TargetData(7, "rooms")
        store.targetCache.targets["rooms"] = target
        listOf(a, b, c).forEach { store.targetCache.addMatchingKey(it, 7) }
        // Removing the target makes its keys candidates. The commit evicts candidates that no pin,
        // mutation or target holds, so a and d go; it also resets maxAge to -1 and drops the
        // target.
        tracker.removeTarget(target)
        tracker.addCandidate(d)
        tracker.onTransactionCommitted()
        assertEquals(listOf(setOf(b, c), mapOf<Any, Any>(), -1L), listOf(store.documentCache.documents.keys, store.targetCache.targets, tracker.maxAge))
        // After commit, addReference without a new transaction throws.
        fails<NullPointerException> { tracker.addReference(a) }

        tracker.startTransaction()
        // c gains and loses a matching key but stays pinned, so it survives. b loses its mutation
        // reference and is evicted.
        store.targetCache.addMatchingKey(c, 8)
        store.targetCache.removeMatchingKey(c, 8)
        tracker.togglePending(c)
        queue.references.removeReference(b, 3)
        tracker.togglePending(b)
        tracker.onTransactionCommitted()
        assertEquals(setOf(c), store.documentCache.documents.keys)
    }

    @Test
    fun unlinkJoinsNeighboursAndMovesEnds() {
        val (x, y, z) = List(3) { LinkedEntry() }
        x.next = y; y.previous = x; y.next = z; z.previous = y
        // A list with head x and tail z.
        val list = Holder(null, x, z)
        // Unlinking the middle entry joins its neighbours and clears its own links.
        list.unlink(y)
        assertEquals(listOf(z, x, null), listOf(x.next, z.previous, y.next))
        // Unlinking the head moves the head to z.
        list.unlink(x)
        assertSame(z, list.secondary)
        list.unlink(z)
        assertTrue(list.secondary == null && list.tertiary == null)
    }

    @Test
    fun addressesOptionsAndBackendContext() {
        val holder = Holder()
        val addresses = mutableListOf("a")
        // setAddresses copies the list, so clearing the caller's list leaves primary unchanged.
        holder.setAddresses(addresses)
        addresses.clear()
        assertEquals(listOf("a"), holder.primary)
        assertEquals("addrs is empty", fails<IllegalArgumentException> { holder.setAddresses(listOf<Any>()) }.message)

        val options = Holder(null, null, arrayOf(arrayOf<Any>("other", "x")))
        val (first, second) = List(2) { object : OptionValue {} }
        // putValue keeps other keys and replaces the value under OptionKeys.PRIMARY, so only
        // second remains there.
        options.putValue(first)
        options.putValue(second)
        assertArrayEquals(arrayOf(arrayOf("other", "x"), arrayOf(OptionKeys.PRIMARY, second)), options.tertiary as Array<*>)

        val builder = Holder()
        // build names every missing required property in one message.
        assertEquals("Missing required properties: backendName priority", fails<IllegalStateException> { builder.build() }.message)
        fails<NullPointerException> { builder.setBackendName(null) }
        builder.setBackendName("cct")
        // The priority is set straight on the tertiary slot.
        builder.tertiary = DeliveryPriority.HIGHEST
        assertEquals(listOf("cct", DeliveryPriority.HIGHEST), builder.build().run { listOf(backendName, priority) })
    }

    @Test
    fun diskCacheWritesThenCommits() {
        val temp = File(tmp.root, "a.tmp")
        val store = FileStore(tmp.root)
        val write = Holder("a", temp, store)
        // Writes 6 bytes to the temp file through a counting copy.
        write.writeToFile(WriteSource({ ByteArrayInputStream(ByteArray(6)) }, CopyConfig(ByteStreams())), WriteContext())
        temp.setLastModified(0)
        // Commit moves the temp file to the store's file for key a and refreshes its modification
        // time.
        val file = write.commitFile(WriteContext()).file
        assertEquals(listOf(store.fileFor("a"), 6L, false, true), listOf(file, file.length(), temp.exists(), file.lastModified() > 0))
        // Bytes put in the file behind the counter's back make the sizes differ.
        val sneaky = StreamSource { temp.writeBytes(ByteArray(10)); ByteArrayInputStream(ByteArray(6)) }
        assertEquals("File was not written completely. Expected: 6, found: 10", fails<IncompleteWriteException> {
            write.writeToFile(WriteSource(sneaky, CopyConfig(ByteStreams())), WriteContext())
        }.message)
        // A missing temp file fails the move with a NoSuchFileException cause.
        assertTrue(fails<MoveException> { Holder("b", File(tmp.root, "none"), store).commitFile(WriteContext()) }.cause is NoSuchFileException)
    }

    @Test
    fun flushSchedulesOnlyWhenPending() {
        val delays = mutableListOf<Long>()
        val pending = LinkedHashSet<String>()
        // Schedules a flush only when pending has items, and does so with delay 0.
        val batch = Holder(pending, Scheduler { delays += it }, null)
        batch.flushPending()
        pending += "x"
        batch.flushPending()
        assertEquals(listOf(0L), delays)
    }

    @Test
    fun secureDnsCachesAndFailsClosed() {
        // The clock the resolver reads.
        var now = 1000L
        val answer = InetAddress.getByAddress("example.org", byteArrayOf(10, 0, 0, 1))
        val reply = mutableListOf(answer)
        val (queried, failures) = List(2) { mutableListOf<Any?>() }
        var during = {}
        // Records each queried name and timeout, then runs the during hook in the middle of the
        // query.
        val resolver = DohResolver({ name, _, _, timeoutMs, _ ->
            queried += "$name $timeoutMs"
            during()
            DnsAnswer(reply, 600000L)
        }, { now }, { key: Any? -> failures.add(key) })
        resolver.reset(DohState("k", ArrayList<Any>(), QueryOptions()))
        val dns = Holder(resolver, null, null)
        // Names are lowercased and a trailing dot is dropped, so both lookups share one cache
        // entry and only one query, with timeout 2500, is made.
        assertEquals(listOf(answer, answer), listOf(dns.lookup("Example.ORG.")[0], dns.lookup("example.org")[0]))
        assertEquals(listOf("example.org 2500"), queried)
        // The answer's TTL is longer, but the entry expires at 301000, which caps its life at
        // 300000 ms past now=1000.
        assertEquals(301000L, resolver.state.cache["example.org"]!!.expiresAt)
        // At expiry the entry is stale, so the lookup queries again.
        now = 301000L
        dns.lookup("example.org")
        // The cache holds at most 64 entries, so 64 new names push out example.org; 1 + 1 + 64
        // queries give 66.
        repeat(64) { dns.lookup("n$it.test") }
        assertEquals(listOf(66, 64, false), listOf(queried.size, resolver.state.cache.size, "example.org" in resolver.state.cache))
        // A reset during the query throws the answer away; an empty answer is reported.
        during = { resolver.reset(DohState("k2", ArrayList<Any>(), QueryOptions())) }
        fails<UnknownHostException> { dns.lookup("late.test") }
        during = {}
        // A loopback-only answer is filtered away. Across both failing lookups only one failure is
        // recorded, with key k2.
        reply[0] = InetAddress.getLoopbackAddress()
        fails<UnknownHostException> { dns.lookup("loop.test") }
        assertEquals(listOf("k2"), failures)
        // An IP literal is returned directly, without a query.
        assertEquals(listOf(InetAddress.getLoopbackAddress()), dns.lookup("127.0.0.1"))
    }

    @Test
    fun paidEventGoesToJs() {
        val manager = ReactNativeGoogleMobileAdsBannerAdViewManager()
        // Sends an "onPaid" event carrying the container's response info.
        Holder(null, AdContainer { "info" }, manager).onPaidEvent(PaidValue())
        val event = manager.sentEvents[0]
        assertEquals(listOf("onPaid", "info"), listOf(event[1], (event[2] as WritableMap).getString("responseInfo")))
    }

    @Test
    fun keyIteratorSkipsRejectedKeys() {
        val source = listOf("a", "skip", "b", "skip").iterator()
        val filtered = Holder(object : ReadableMapKeySetIterator {
            override fun hasNextKey() = source.hasNext()
            override fun nextKey() = source.next()
        }, KeyFilter { it != "skip" }, null)
        // advanceKey must run first to load the first accepted key.
        filtered.advanceKey()
        val seen = mutableListOf<String>()
        while (filtered.hasNextKey()) seen += filtered.nextKey()
        assertEquals(listOf("a", "b"), seen)
        // Once the keys run out, nextKey throws.
        fails<NullPointerException> { filtered.nextKey() }
    }

    @Test
    fun workRequestBuildsThenRenews() {
        // Builds a work request for this class, with a fresh id and spec.
        val builder = Holder(javaClass)
        val id = builder.primary as UUID
        val spec = builder.secondary as JobSpec
        assertEquals(listOf("$id", javaClass.name, "androidx.work.OverwritingInputMerger", setOf(javaClass.name)),
            listOf(spec.id, spec.workerClassName, spec.inputMergerClassName, builder.tertiary))
        // enqueueWork returns the current id, spec and tags, then gives the builder a new id and a
        // copied spec with a 30000 ms backoff.
        assertEquals(listOf(id, spec, builder.tertiary), builder.enqueueWork().run { listOf(id, spec, tags) })
        val next = builder.secondary as JobSpec
        assertNotEquals(id, builder.primary)
        assertEquals(listOf("${builder.primary}", javaClass.name, 30000L), listOf(next.id, next.workerClassName, next.backoffDelay))
        // An expedited job that requires charging is rejected.
        next.constraints.requiresCharging = true.also { next.expedited = it }
        assertEquals("Expedited jobs only support network and storage constraints",
            fails<IllegalArgumentException> { builder.enqueueWork() }.message)
    }

    @Test
    fun ensureCreatedBuildsOnce() {
        val made = AtomicInteger()
        val input = FactoryInput()
        val once = Holder(object : InstanceFactory("config") {
            override fun create(input: FactoryInput?) = super.create(input).also { made.incrementAndGet() }
        }, null, input)
        // Two threads race to create the instance, yet the factory runs once and the instance
        // keeps the input.
        val other = Thread { once.ensureCreated() }.apply { start() }
        once.ensureCreated()
        other.join()
        assertEquals(listOf(1, input), listOf(made.get(), (once.secondary as CreatedInstance).input))
    }

    @Test
    fun operationEndSendsHeldFramesOnFailure() {
        val operation = PendingOperation().apply { future = CompletableFuture<Any>() }
        val frame = Frame()
        val (held, sent) = listOf(arrayListOf(frame), arrayListOf())
        val callback = Holder(held, FrameSink { sent += it }, operation)
        // Success clears the operation's future but keeps the held frames.
        callback.onSuccess("done")
        assertEquals(listOf(null, listOf(), listOf(frame)), listOf(operation.future, sent, held))
        operation.future = CompletableFuture<Any>()
        // Failure clears the future and sends every held frame, which empties held.
        callback.onFailure(IOException())
        assertEquals(listOf(null, listOf(frame), listOf()), listOf(operation.future, sent, held))
    }
}
