package unnamed

import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.ProductType
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.RequestId
import com.amazon.device.iap.model.UserData
import com.amazon.device.iap.model.UserDataResponse
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/** An OpenIAP purchase as handed to JS. */
typealias StorePurchase = Map<String, Any?>

/** The JS arguments of requestPurchase. */
typealias PurchaseRequestArgs = Map<String, Any?>

// One Amazon IAP module serves the product, purchase and purchase-update paths.
typealias AmazonStore = AmazonIapClient
typealias AmazonBillingClient = AmazonIapClient

/** A value read and written under its own lock: the marketplace, or the session generation. */
class LockedValue<T>(@Volatile var value: T) {
    val lock = Any()
    val generation: T get() = value

    fun isCurrent(token: T): Boolean = synchronized(lock) { value == token }
}

fun interface PurchaseUpdateListener {
    fun onPurchaseUpdated(purchase: StorePurchase)
}

fun interface PurchaseErrorListener {
    fun onPurchaseError(error: PurchaseError)
}

/**
 * The app's Amazon Appstore IAP module. Requests go to [appstore]; each answer comes back on this
 * PurchasingListener and resumes the request with the same request id.
 */
class AmazonIapClient : PurchasingListener {
    val appstore = AmazonAppstore(this)

    /** The signed-in user's marketplace, from the last user data. */
    val syncedValue = LockedValue<String?>(null)
    val session = LockedValue(0L)
    val generation get() = session
    @Volatile var userData: UserData? = null
    val inFlightSku = AtomicReference<String?>(null)
    val trackedSkus: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val trackedRequestIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val requestSkus: MutableMap<String, String> = ConcurrentHashMap()
    val products: MutableMap<String, Product> = ConcurrentHashMap()
    val productTypesBySku: MutableMap<String, ProductType> = ConcurrentHashMap()
    val receipts: MutableMap<String, Receipt> = ConcurrentHashMap()
    val purchaseUpdateListeners = CopyOnWriteArrayList<PurchaseUpdateListener>()
    val purchaseErrorListeners = CopyOnWriteArrayList<PurchaseErrorListener>()
    private val answers = HashMap<RequestId, CompletableDeferred<Any>>()

    fun emitError(error: PurchaseError) = purchaseErrorListeners.forEach { it.onPurchaseError(error) }

    fun registerProduct(product: Product) {
        products[product.sku] = product
        productTypesBySku[product.sku] = product.productType
    }

    fun updateUserData(userData: UserData) {
        this.userData = userData
        synchronized(syncedValue.lock) { syncedValue.value = userData.marketplace }
    }

    fun trackReceipt(receipt: Receipt, type: ProductType?) {
        receipts[receipt.receiptId.orEmpty()] = receipt
        if (type != null) productTypesBySku[receipt.sku] = type
    }

    fun recordReceipt(receipt: Receipt, type: ProductType?) = trackReceipt(receipt, type)

    /** [productId] replaces the receipt's SKU when given. */
    fun toPurchase(receipt: Receipt, type: ProductType?, productId: String?, userData: UserData?): StorePurchase = mapOf(
        "id" to receipt.receiptId,
        "productId" to (productId ?: receipt.sku),
        "purchaseToken" to receipt.receiptId,
        "transactionDate" to receipt.purchaseDate.time.toDouble(),
        "purchaseState" to "purchased",
        "isAutoRenewing" to (type == ProductType.SUBSCRIPTION && !receipt.isCanceled),
        "platform" to "android",
        "store" to "amazon",
        "userIdAmazon" to userData?.userId,
        "userMarketplaceAmazon" to userData?.marketplace,
    )

    suspend fun requestProductData(skus: Set<String>): ProductDataResponse = request { appstore.getProductData(skus) }

    /** Sends a request and suspends until the answer with its request id arrives. */
    private suspend fun <T> request(sent: (String) -> Unit = {}, send: () -> RequestId): T {
        val answer = CompletableDeferred<Any>()
        // Registered under the lock the answering thread takes, so no answer slips past.
        val id = synchronized(answers) { send().also { answers[it] = answer } }
        sent(id.toString())
        try {
            @Suppress("UNCHECKED_CAST")
            return answer.await() as T
        } finally {
            synchronized(answers) { answers.remove(id) }
        }
    }

    private fun answer(id: RequestId, response: Any) {
        synchronized(answers) { answers.remove(id) }?.complete(response)
    }

    override fun onUserDataResponse(response: UserDataResponse) = answer(response.requestId, response)
    override fun onProductDataResponse(response: ProductDataResponse) = answer(response.requestId, response)
    override fun onPurchaseResponse(response: PurchaseResponse) = answer(response.requestId, response)
    override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) = answer(response.requestId, response)

    companion object {
        fun logAmazonPurchase(store: AmazonStore) = OpenIapLog.log(
            LogLevel.Debug, "requestPurchase (Amazon), marketplace ${store.syncedValue.value}", null, "OpenIapAmazon",
        )

        /** The SKU and its request id stay tracked until the answer arrives. */
        suspend fun awaitPurchase(store: AmazonStore, sku: String): PurchaseResponse {
            store.trackedSkus.add(sku)
            val response: PurchaseResponse = store.request({ id ->
                store.requestSkus[id] = sku
                store.trackedRequestIds.add(id)
            }) { store.appstore.purchase(sku) }
            store.trackedSkus.remove(sku)
            return response
        }

        fun toPurchaseError(message: String, cause: Throwable): PurchaseError =
            PurchaseFailedError("$message: ${cause.message}").also { it.initCause(cause) }

        fun receiptInfo(receipt: Receipt): ProductType? = productTypeOf(receipt)

        suspend fun fetchPurchaseUpdates(client: AmazonIapClient, reset: Boolean, token: Long): PurchaseUpdatesResponse =
            client.request { client.appstore.getPurchaseUpdates(reset) }

        /** A full pass that is still current drops the receipts it no longer reports. */
        fun processReceipts(client: AmazonIapClient, receipts: List<Receipt>, token: Long) {
            if (client.generation.isCurrent(token)) {
                client.receipts.keys.retainAll(receipts.map { it.receiptId.orEmpty() }.toSet())
            }
        }

        fun productTypeOf(receipt: Receipt): ProductType? = receipt.productType
    }
}
