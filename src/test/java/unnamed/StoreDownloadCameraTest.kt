package unnamed

import com.amazon.device.iap.internal.model.ProductBuilder
import com.amazon.device.iap.internal.model.ProductDataResponseBuilder
import com.amazon.device.iap.internal.model.PurchaseResponseBuilder
import com.amazon.device.iap.internal.model.PurchaseUpdatesResponseBuilder
import com.amazon.device.iap.internal.model.ReceiptBuilder
import com.amazon.device.iap.internal.model.UserDataBuilder
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.ProductType
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.sun.net.httpserver.HttpServer
import expo.modules.filesystem.FileSystemDownloadTask
import expo.modules.kotlin.exception.CodedException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.io.File
import java.net.InetSocketAddress
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/** Amazon products, purchases and purchase updates; file download; the camera request and hooks. */
class StoreDownloadCameraTest {
    private val client = AmazonIapClient()
    private val emitted = ArrayList<PurchaseError>().also { list -> client.purchaseErrorListeners += PurchaseErrorListener { list += it } }

    private fun product(sku: String, type: ProductType = ProductType.ENTITLED, trial: String? = null) = ProductBuilder()
        .setSku(sku).setProductType(type).setDescription("d").setTitle("T$sku").setSmallIconUrl("i").setPrice("$4.99")
        .setSubscriptionPeriod(if (type == ProductType.SUBSCRIPTION) "Monthly" else null).setFreeTrialPeriod(trial).build()

    private fun receipt(id: String?, sku: String = "sku1", cancel: Date? = null) = ReceiptBuilder().setReceiptId(id).setSku(sku)
        .setProductType(ProductType.ENTITLED).setPurchaseDate(Date(5)).setCancelDate(cancel).build()

    private inline fun <reified T : Throwable> thrown(block: () -> Unit): T {
        try { block() } catch (e: Throwable) { if (e is T) return e; throw e }
        fail("no ${T::class.simpleName}"); throw AssertionError()
    }

    @Test
    fun productFetchChunksOrdersAndShapesResults() = runBlocking {
        val skus = (0 until 250).map { "p$it" }
        val asked = ArrayList<Set<String>>()
        client.appstore.productDataAnswer = { id, set ->
            synchronized(asked) { asked += set }
            val data = set.associateWith { product(it, if (it == "p1") ProductType.SUBSCRIPTION else ProductType.ENTITLED, "Weekly") }
            ProductDataResponseBuilder().setRequestId(id).setRequestStatus(ProductDataResponse.RequestStatus.SUCCESSFUL)
                .setProductData(data).setUnavailableSkus(emptySet()).build()
        }
        val all = AmazonProductFetch(ProductRequest(skus, ProductQueryType.All), client).fetch() as AllProductsResult
        assertEquals(listOf(50, 100, 100), asked.map { it.size }.sorted())
        assertEquals(250, client.products.size)
        assertEquals(skus - "p1", all.products.dropLast(1).map { (it as InAppProductEntry).product.id })
        val sub = (all.products.last() as SubscriptionProductEntry).product
        assertEquals("4990000", sub.offers[0].pricingPhases!!.phases[0].priceAmountMicros)
        assertEquals(listOf(OfferMode.PayAsYouGo, OfferMode.FreeTrial), sub.offers.map { it.mode })
        assertEquals(BillingPeriod(1, "WEEK"), sub.offers[1].period)
        val subs = AmazonProductFetch(ProductRequest(listOf("p1", "p2"), ProductQueryType.Subs), client).fetch()
        assertEquals(listOf("p1"), (subs as SubscriptionProductsResult).products.map { it.id })
        val inApp = AmazonProductFetch(ProductRequest(listOf("p3", "p2"), ProductQueryType.InApp), client).fetch()
        assertEquals(listOf("p3", "p2"), (inApp as InAppProductsResult).products.map { it.id })

        asked.clear()
        thrown<EmptyProductRequestException> { AmazonProductFetch(ProductRequest(emptyList(), ProductQueryType.InApp), client).fetch() }
        assertTrue(asked.isEmpty())
        client.appstore.productDataAnswer = { id, _ ->
            ProductDataResponseBuilder().setRequestId(id).setRequestStatus(ProductDataResponse.RequestStatus.FAILED).build()
        }
        val failed = thrown<ProductQueryException> { AmazonProductFetch(ProductRequest(listOf("x"), ProductQueryType.Subs), client).fetch() }
        assertEquals("subs", failed.queryType)
        assertTrue(failed.allEmpty)
        // Unpaid by default: the stand-in Appstore answers NOT_SUPPORTED.
        thrown<BillingNotSupportedException> { AmazonProductFetch(ProductRequest(listOf("x"), ProductQueryType.InApp), AmazonIapClient()).fetch() }
    }

    private fun answerPurchase(status: PurchaseResponse.RequestStatus, receiptSku: String = "sku1") {
        client.appstore.purchaseAnswer = { id, _ ->
            PurchaseResponseBuilder().setRequestId(id).setRequestStatus(status).setReceipt(receipt("r1", receiptSku))
                .setUserData(UserDataBuilder().setUserId("u").setMarketplace("US").build()).build()
        }
    }

    @Test
    fun purchaseReportsOnlyAnsweredPurchases() = runBlocking {
        val heard = ArrayList<StorePurchase>()
        client.purchaseUpdateListeners += PurchaseUpdateListener { throw IllegalStateException() }
        client.purchaseUpdateListeners += PurchaseUpdateListener { heard += it }
        answerPurchase(PurchaseResponse.RequestStatus.SUCCESSFUL, receiptSku = "other")
        val bought = amazonPurchase(this, mapOf("skus" to listOf("sku1")), client)
        assertEquals("sku1", bought.single()["productId"])
        assertEquals(bought, heard)
        assertTrue("r1" in client.receipts)
        assertEquals("US", client.syncedValue.value)
        assertNull(client.inFlightSku.get())
        assertTrue(emitted.isEmpty() && client.trackedSkus.isEmpty() && client.trackedRequestIds.isEmpty())

        val store = AmazonIapClient()
        val cases = listOf<Pair<PurchaseRequestArgs, Class<*>>>(
            mapOf("skus" to "sku1") to DeveloperError::class.java,
            mapOf("skus" to emptyList<String>()) to EmptySkuListError::class.java,
            mapOf("skus" to listOf("a"), "subscriptionProductReplacementParams" to 1) to FeatureNotSupportedError::class.java,
            mapOf("skus" to listOf("a", "b")) to DeveloperError::class.java,
            mapOf("skus" to listOf("a")) to FeatureNotSupportedError::class.java, // the stand-in's NOT_SUPPORTED
        )
        for ((args, type) in cases) {
            val errors = ArrayList<PurchaseError>().also { l -> store.purchaseErrorListeners.setAll(PurchaseErrorListener { l += it }) }
            val e = thrown<PurchaseError> { amazonPurchase(this, args, store) }
            assertEquals(type, e.javaClass)
            assertEquals(listOf(e), errors)
        }
        for ((status, type) in listOf(
            PurchaseResponse.RequestStatus.ALREADY_PURCHASED to AlreadyOwnedError::class.java,
            PurchaseResponse.RequestStatus.INVALID_SKU to SkuNotFoundError::class.java,
            PurchaseResponse.RequestStatus.FAILED to PurchaseFailedError::class.java,
        )) {
            answerPurchase(status)
            val e = thrown<PurchaseError> { amazonPurchase(this, mapOf("skus" to listOf("sku2")), client) }
            assertEquals(type, e.javaClass)
            assertEquals("sku2", e.productId)
        }
        assertEquals(setOf("r1"), client.receipts.keys)
        assertEquals(3, emitted.size)

        // An unanswered purchase holds the slot; a second is refused; cancelling emits nothing.
        client.appstore.purchaseAnswer = { _, _ -> null }
        val first = async { amazonPurchase(this, mapOf("skus" to listOf("slow")), client) }
        while (client.trackedRequestIds.isEmpty()) yield()
        val second = thrown<DeveloperError> { amazonPurchase(this, mapOf("skus" to listOf("next")), client) }
        assertEquals("next", second.productId)
        assertEquals("slow", client.inFlightSku.get())
        first.cancel()
        first.join()
        assertEquals(4, emitted.size)
        assertFalse("slow" in client.trackedSkus)
        assertNull(client.inFlightSku.get())
    }

    private fun <T> MutableList<T>.setAll(item: T) { clear(); add(item) }

    @Test
    fun purchaseUpdatesPageDropAndDeduplicate() = runBlocking {
        val resets = ArrayList<Boolean>()
        val pages = listOf(listOf(receipt("A"), receipt("B", cancel = Date(9)), receipt("")), listOf(receipt("A"), receipt(""), receipt("C")))
        client.appstore.purchaseUpdatesAnswer = { id, reset ->
            resets += reset
            PurchaseUpdatesResponseBuilder().setRequestId(id).setRequestStatus(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL)
                .setReceipts(pages[resets.size - 1]).setHasMore(resets.size < 2)
                .setUserData(UserDataBuilder().setUserId("u").setMarketplace("DE").build()).build()
        }
        val owned = PurchaseUpdatesCollector(client).collect()
        assertEquals(listOf(true, false), resets)
        assertEquals(listOf("A", "", "", "C"), owned.map { it["id"] })
        assertEquals("DE", client.syncedValue.value)
        assertEquals(setOf("A", "", "C"), client.receipts.keys)

        // A newer generation keeps this pass from storing its user data.
        val other = AmazonIapClient()
        other.appstore.purchaseUpdatesAnswer = { id, _ ->
            other.session.value++
            PurchaseUpdatesResponseBuilder().setRequestId(id).setRequestStatus(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL)
                .setReceipts(emptyList()).setHasMore(false).setUserData(UserDataBuilder().setUserId("u").setMarketplace("FR").build()).build()
        }
        assertTrue(PurchaseUpdatesCollector(other).collect().isEmpty())
        assertNull(other.syncedValue.value)

        client.appstore.purchaseUpdatesAnswer = { id, _ ->
            PurchaseUpdatesResponseBuilder().setRequestId(id).setRequestStatus(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL)
                .setReceipts(emptyList()).setHasMore(true).build()
        }
        thrown<PurchaseUpdatesException> { PurchaseUpdatesCollector(client).collect() }
        client.appstore.purchaseUpdatesAnswer = { id, _ ->
            PurchaseUpdatesResponseBuilder().setRequestId(id).setRequestStatus(PurchaseUpdatesResponse.RequestStatus.FAILED).build()
        }
        thrown<PurchaseFailedError> { PurchaseUpdatesCollector(client).collect() }
        thrown<IapUnavailableException> { PurchaseUpdatesCollector(AmazonIapClient()).collect() }
    }

    @Test
    fun downloadWritesAppendsAndCancels() = runBlocking {
        val release = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            if (ex.requestURI.path == "/slow") release.await()
            ex.sendResponseHeaders(200, 5)
            ex.responseBody.use { it.write("hello".toByteArray()) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}"
            val target = File.createTempFile("dl", ".bin").apply { writeText("abc") }
            val progress = ArrayList<Pair<Long, Long>>()
            val listener = object : DownloadListener {
                override val file = target
                override fun onProgress(written: Long, total: Long) { progress += written to total }
            }
            val result = FileSystemDownloadTask().download(Request.Builder().url("$url/a").build(), listener, true, 3) as Map<*, *>
            assertEquals(200, result["status"])
            assertEquals("abchello", target.readText())
            assertEquals(8L to 8L, progress.last())
            FileSystemDownloadTask().download(Request.Builder().url("$url/a").build(), listener, false, 0)
            assertEquals("hello", target.readText())

            val task = FileSystemDownloadTask()
            val job = async { task.download(Request.Builder().url("$url/slow").build(), listener, false, 0) }
            while (task.c == null) yield()
            job.cancel()
            assertTrue(task.c!!.isCanceled)
        } finally {
            release.countDown()
            server.stop(0)
        }
        val first = CodedException("first", null)
        val error = thrown<CodedException> {
            runBlocking {
                suspendCancellableCoroutine<Any?> { u ->
                    val resumed = AtomicBoolean()
                    resumeOnce(resumed, u, first)
                    resumeOnce(resumed, u, CodedException("second", null))
                }
            }
        }
        assertEquals("first", error.message)
    }

    @Test
    fun cameraRequestAndCaptureHooks() = runBlocking {
        val repository = sw0().apply { metadata["cam"] = "meta" }
        val callbacks = i01().apply { a = "A"; b = "B" }
        val handler = CameraRequestHandler(u0a(), repository, pw0(), tw0(), xw0(), jwa(), callbacks, f4b())
        val request = handler.runRequest("cam", 2, CameraRequestHandler.FIRST_TIMEOUT, wv0(), gz()) as lf
        assertEquals(listOf<Any?>("cam", "meta", 2, 3_000_000_000L, "A", "B"),
            listOf(request.id, request.metadata, request.attempt, request.timeoutNs, request.callbackA, request.callbackB))
        assertEquals(listOf(request), handler.lock.requests)
        assertEquals(2_000_000_000L, CameraRequestHandler.RETRY_TIMEOUT)

        val hooks = CameraCaptureHooks()
        for (mode in 0..1) {
            val sink = ResultSink2()
            CaptureHookTask(sink, hooks, 0, 3, mode).run()
            assertTrue(sink.result.isCompleted)
        }
        assertEquals(listOf(listOf(x41.POST_CAPTURE), 0, 3, 1, null), hooks.calls[0])
        assertEquals(listOf(x41.PRE_CAPTURE), hooks.calls[1][0])
        val pending = CompletableDeferred<Unit>()
        val failing = object : CaptureController {
            override fun capture(stages: List<x41>, startIndex: Int, endIndex: Int, flags: Int, extra: Any?): List<Deferred<*>> =
                listOf(pending.also { it.completeExceptionally(IllegalStateException()) })
        }
        val sink = ResultSink2()
        thrown<IllegalStateException> { runBlocking { CaptureHookTask(sink, failing, 0, 1, 0).run() } }
        assertFalse(sink.result.isCompleted)
    }
}
