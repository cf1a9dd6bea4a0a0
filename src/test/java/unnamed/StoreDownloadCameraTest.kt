/*
 * Tests the Amazon IAP client's product fetch, purchase and purchase-update paths, a file download
 * task, and a camera request handler with its capture hooks. The IAP tests set answer lambdas on
 * client.appstore, run the code, then read the client's receipts, tracked SKUs, in-flight SKU and
 * synced value, and count the errors gathered in emitted. The download test serves bytes from a
 * local HttpServer; the camera test checks what a request copies and what each hook mode passes to
 * capture.
 */
package unnamed

import com.amazon.device.iap.internal.model.*
import com.amazon.device.iap.model.ProductDataResponse.RequestStatus as DataStatus
import com.amazon.device.iap.model.ProductType
import com.amazon.device.iap.model.PurchaseResponse.RequestStatus as BuyStatus
import com.amazon.device.iap.model.PurchaseUpdatesResponse.RequestStatus as UpdateStatus
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.RequestId
import com.sun.net.httpserver.HttpServer
import expo.modules.filesystem.FileSystemDownloadTask
import expo.modules.kotlin.exception.CodedException
import kotlinx.coroutines.*
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Test
import java.io.File
import java.net.InetSocketAddress
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/** Amazon products, purchases and purchase updates; file download; the camera request and hooks. */
class StoreDownloadCameraTest {
    private val client = AmazonIapClient()
    /**
     * Gathers every PurchaseError this client sends to its error listeners; fresh clients made
     * inside tests are not counted.
     */
    private val emitted = ArrayList<PurchaseError>().also { l -> client.purchaseErrorListeners += PurchaseErrorListener { l += it } }
    private val user = UserDataBuilder().setUserId("u").setMarketplace("DE").build()

    /**
     * Entitled unless sub is true, in which case a monthly subscription with a weekly free trial;
     * the price $4.99 comes back as 4990000 micros, 4.99 × 1,000,000.
     */
    private fun product(sku: String, sub: Boolean) = ProductBuilder().setSku(sku).setDescription("d").setTitle("T").setSmallIconUrl("i")
        .setProductType(if (sub) ProductType.SUBSCRIPTION else ProductType.ENTITLED).setPrice("$4.99")
        .setSubscriptionPeriod(if (sub) "Monthly" else null).setFreeTrialPeriod(if (sub) "Weekly" else null).build()

    private fun receipt(id: String, sku: String = "sku1", cancel: Date? = null) = ReceiptBuilder().setReceiptId(id).setSku(sku)
        .setProductType(ProductType.ENTITLED).setPurchaseDate(Date(5)).setCancelDate(cancel).build()

    /**
     * Returns the throwable if block throws a T, rethrows any other, and fails if nothing is
     * thrown; fail always throws, so the last throw only satisfies the return type.
     */
    private inline fun <reified T : Throwable> thrown(block: () -> Unit): T {
        try { block() } catch (e: Throwable) { if (e is T) return e; throw e }
        fail("no ${T::class.simpleName}"); throw AssertionError()
    }

    @Test
    fun productFetchChunksOrdersAndShapesResults(): Unit = runBlocking {
        val skus = (0 until 250).map { "p$it" }
        val asked = ArrayList<Int>()
        // The lock and the later sort keep the check free of any assumption about which thread
        // answers or in what order.
        client.appstore.productDataAnswer = { id, set ->
            synchronized(asked) { asked += set.size }
            ProductDataResponseBuilder().setRequestId(id).setRequestStatus(DataStatus.SUCCESSFUL)
                .setProductData(set.associateWith { product(it, it == "p1") }).setUnavailableSkus(emptySet()).build()
        }
        val all = AmazonProductFetch(ProductRequest(skus, ProductQueryType.All), client).fetch() as AllProductsResult
        // Requests carry at most 100 SKUs each: 250 = 100 + 100 + 50.
        assertEquals(listOf(50, 100, 100), asked.sorted())
        assertEquals(250, client.products.size)
        // In-app entries keep request order without p1, and the single subscription entry comes
        // last.
        assertEquals(skus - "p1", all.products.dropLast(1).map { (it as InAppProductEntry).product.id })
        val offers = (all.products.last() as SubscriptionProductEntry).product.offers
        assertEquals("4990000", offers[0].pricingPhases!!.phases[0].priceAmountMicros)
        // "Monthly" becomes 1 MONTH for the paying offer and "Weekly" becomes 1 WEEK for the free
        // trial.
        assertEquals(listOf(OfferMode.PayAsYouGo to BillingPeriod(1, "MONTH"), OfferMode.FreeTrial to BillingPeriod(1, "WEEK")), offers.map { it.mode to it.period })
        // A subscription query drops entitled products, so of p2 and p1 only p1 remains.
        val subs = AmazonProductFetch(ProductRequest(listOf("p2", "p1"), ProductQueryType.Subs), client).fetch() as SubscriptionProductsResult
        assertEquals("p1", subs.products.single().id)

        asked.clear()
        // An empty SKU list throws before any request is made, as the still-empty asked list
        // shows.
        thrown<EmptyProductRequestException> { AmazonProductFetch(ProductRequest(emptyList(), ProductQueryType.InApp), client).fetch() }
        assertTrue(asked.isEmpty())
        client.appstore.productDataAnswer = { id, _ -> ProductDataResponseBuilder().setRequestId(id).setRequestStatus(DataStatus.FAILED).build() }
        val failed = thrown<ProductQueryException> { AmazonProductFetch(ProductRequest(listOf("x"), ProductQueryType.Subs), client).fetch() }
        assertTrue(failed.queryType == "subs" && failed.allEmpty)
        // Unpaid by default: the stand-in Appstore answers NOT_SUPPORTED.
        thrown<BillingNotSupportedException> { AmazonProductFetch(ProductRequest(listOf("x"), ProductQueryType.InApp), AmazonIapClient()).fetch() }
    }

    private fun answerPurchase(status: BuyStatus, receiptSku: String = "sku1") {
        client.appstore.purchaseAnswer = { id, _ ->
            PurchaseResponseBuilder().setRequestId(id).setRequestStatus(status).setReceipt(receipt("r1", receiptSku)).setUserData(user).build()
        }
    }

    @Test
    fun purchaseReportsOnlyAnsweredPurchases(): Unit = runBlocking {
        val heard = ArrayList<StorePurchase>()
        // The listener throws after recording, yet the purchase still returns and emitted stays
        // empty.
        client.purchaseUpdateListeners += PurchaseUpdateListener { heard += it; throw IllegalStateException() }
        answerPurchase(BuyStatus.SUCCESSFUL, receiptSku = "other")
        val bought = amazonPurchase(this, mapOf("skus" to listOf("sku1")), client)
        // The receipt names "other", but the result carries the requested SKU.
        assertEquals("sku1", bought.single()["productId"])
        assertEquals(bought, heard)
        // A completed purchase stores its receipt and clears both the tracked SKU and the
        // in-flight slot.
        assertTrue("r1" in client.receipts && emitted.isEmpty() && client.trackedSkus.isEmpty() && client.inFlightSku.get() == null)

        val cases = listOf<Pair<PurchaseRequestArgs, Class<*>>>(
            mapOf("skus" to "sku1") to DeveloperError::class.java,
            mapOf("skus" to emptyList<String>()) to EmptySkuListError::class.java,
            mapOf("skus" to listOf("a"), "subscriptionProductReplacementParams" to 1) to FeatureNotSupportedError::class.java,
            mapOf("skus" to listOf("a", "b")) to DeveloperError::class.java,
        )
        // Every case throws and also reaches emitted: four argument errors plus three status
        // errors make the seven counted below.
        for ((args, type) in cases) assertEquals(type, thrown<PurchaseError> { amazonPurchase(this, args, client) }.javaClass)
        for ((status, type) in listOf(
            BuyStatus.ALREADY_PURCHASED to AlreadyOwnedError::class.java,
            BuyStatus.INVALID_SKU to SkuNotFoundError::class.java,
            BuyStatus.FAILED to PurchaseFailedError::class.java,
        )) {
            answerPurchase(status)
            assertEquals(type, thrown<PurchaseError> { amazonPurchase(this, mapOf("skus" to listOf("sku2")), client) }.javaClass)
        }
        assertEquals(7, emitted.size)
        // No failed status stores a receipt.
        assertEquals(setOf("r1"), client.receipts.keys)
        thrown<FeatureNotSupportedError> { amazonPurchase(this, mapOf("skus" to listOf("a")), AmazonIapClient()) }

        // An unanswered purchase holds the slot; a second is refused; cancelling emits nothing.
        client.appstore.purchaseAnswer = { _, _ -> null }
        val first = async { amazonPurchase(this, mapOf("skus" to listOf("slow")), client) }
        // Yields until the request is sent, so the second purchase finds the slot taken.
        while (client.trackedRequestIds.isEmpty()) yield()
        assertEquals("next", thrown<DeveloperError> { amazonPurchase(this, mapOf("skus" to listOf("next")), client) }.productId)
        assertEquals("slow", client.inFlightSku.get())
        first.cancelAndJoin()
        // The only new error is the refused second purchase: 7 + 1 = 8.
        assertEquals(8, emitted.size)
        assertTrue("slow" !in client.trackedSkus && client.inFlightSku.get() == null)
    }

    private fun updates(id: RequestId, receipts: List<Receipt>, more: Boolean) = PurchaseUpdatesResponseBuilder()
        .setRequestId(id).setRequestStatus(UpdateStatus.SUCCESSFUL).setReceipts(receipts).setHasMore(more).setUserData(user).build()

    @Test
    fun purchaseUpdatesPageDropAndDeduplicate(): Unit = runBlocking {
        val resets = ArrayList<Boolean>()
        val pages = listOf(listOf(receipt("A"), receipt("B", cancel = Date(9)), receipt("")), listOf(receipt("A"), receipt(""), receipt("C")))
        // The call count picks the page and only the first answer reports more, so exactly two
        // pages are served, the first with reset set.
        client.appstore.purchaseUpdatesAnswer = { id, reset -> resets += reset; updates(id, pages[resets.size - 1], resets.size < 2) }
        // B is dropped as cancelled and the repeat of A on page two is dropped, while the blank-id
        // receipt is listed from both pages.
        assertEquals(listOf("A", "", "", "C"), PurchaseUpdatesCollector(client).collect().map { it["id"] })
        assertEquals(listOf(true, false), resets)
        assertEquals("DE", client.syncedValue.value)
        assertEquals(setOf("A", "", "C"), client.receipts.keys)

        // A newer generation keeps this pass from storing its user data.
        val other = AmazonIapClient()
        // The answer bumps session while its request is open, so the pass ends on an older
        // generation than the client's.
        other.appstore.purchaseUpdatesAnswer = { id, _ -> other.session.value++; updates(id, emptyList(), false) }
        assertTrue(PurchaseUpdatesCollector(other).collect().isEmpty() && other.syncedValue.value == null)
        // Answers that keep reporting more pages, each empty, end in PurchaseUpdatesException.
        client.appstore.purchaseUpdatesAnswer = { id, _ -> updates(id, emptyList(), true) }
        thrown<PurchaseUpdatesException> { PurchaseUpdatesCollector(client).collect() }
        client.appstore.purchaseUpdatesAnswer = { id, _ -> PurchaseUpdatesResponseBuilder().setRequestId(id).setRequestStatus(UpdateStatus.FAILED).build() }
        thrown<PurchaseFailedError> { PurchaseUpdatesCollector(client).collect() }
        thrown<IapUnavailableException> { PurchaseUpdatesCollector(AmazonIapClient()).collect() }
    }

    @Test
    fun downloadWritesAppendsAndCancels(): Unit = runBlocking {
        // Holds the /slow handler until the finally block, keeping that download open while it is
        // cancelled.
        val release = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            if (ex.requestURI.path == "/slow") release.await()
            ex.sendResponseHeaders(200, 5)
            ex.responseBody.write("hello".toByteArray())
            ex.close()
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}"
            val progress = ArrayList<Long>()
            val listener = object : DownloadListener {
                override val file = File.createTempFile("dl-", ".bin").apply { writeText("abc") }
                override fun onProgress(written: Long, total: Long) { progress += listOf(written, total) }
            }
            // Appends to the 3 bytes already in the file; with 3 passed here, written and total
            // both include them: 3 + 5 = 8.
            val result = FileSystemDownloadTask().download(Request.Builder().url("$url/a").build(), listener, true, 3)
            assertEquals(200, (result as Map<*, *>)["status"])
            assertEquals("abchello", listener.file.readText())
            assertEquals(listOf(8L, 8L), progress.takeLast(2))

            val task = FileSystemDownloadTask()
            val job = async { task.download(Request.Builder().url("$url/slow").build(), listener, false, 0) }
            // Yields until c is set, so the cancellation lands while the server still holds the
            // slow response.
            while (task.c == null) yield()
            job.cancel()
            assertTrue(task.c!!.isCanceled())
        } finally {
            // Released before the server stops, on success or failure, so the blocked handler
            // thread can return.
            release.countDown()
            server.stop(0)
        }
        val error = thrown<CodedException> {
            runBlocking {
                suspendCancellableCoroutine<Any?> { u ->
                    val resumed = AtomicBoolean()
                    resumeOnce(resumed, u, CodedException("first", null))
                    resumeOnce(resumed, u, CodedException("second", null))
                }
            }
        }
        assertEquals("first", error.message)
    }

    @Test
    fun cameraRequestAndCaptureHooks(): Unit = runBlocking {
        val callbacks = i01().apply { a = "A"; b = "B" }
        val handler = CameraRequestHandler(u0a(), sw0().apply { metadata["cam"] = "meta" }, pw0(), tw0(), xw0(), jwa(), callbacks, f4b())
        // Metadata comes from sw0's entry under the same id, and FIRST_TIMEOUT is 3,000,000,000
        // ns, that is 3 s, against 2 s for retries.
        val r = handler.runRequest("cam", 2, CameraRequestHandler.FIRST_TIMEOUT, wv0(), gz()) as lf
        assertEquals(listOf("cam", "meta", 2, 3_000_000_000L, "A", "B"), listOf(r.id, r.metadata, r.attempt, r.timeoutNs, r.callbackA, r.callbackB))
        // The request is also recorded once on the handler's lock.
        assertEquals(listOf(r), handler.lock.requests)
        assertEquals(2_000_000_000L, CameraRequestHandler.RETRY_TIMEOUT)

        val hooks = CameraCaptureHooks()
        for (mode in 0..1) {
            val sink = ResultSink2()
            CaptureHookTask(sink, hooks, 0, 3, mode).run()
            assertTrue(sink.result.isCompleted)
        }
        // Mode 0 passes only POST_CAPTURE with start 0, end 3, flags 1 and no extra value; mode 1
        // passes PRE_CAPTURE.
        assertEquals(listOf(listOf(x41.POST_CAPTURE), 0, 3, 1, null), hooks.calls[0])
        assertEquals(listOf(x41.PRE_CAPTURE), hooks.calls[1][0])
        val sink = ResultSink2()
        val failing = object : CaptureController {
            override fun capture(stages: List<x41>, startIndex: Int, endIndex: Int, flags: Int, extra: Any?): Nothing = throw IllegalStateException()
        }
        // When capture throws, the exception leaves run and the sink is never completed.
        thrown<IllegalStateException> { CaptureHookTask(sink, failing, 0, 1, 0).run() }
        assertFalse(sink.result.isCompleted)
    }
}
