// Stand-in for the Amazon Appstore service that the SDK's PurchasingService reaches (off a Fire
// device nothing answers it, and PurchasingService throws until an Appstore registers the
// listener). Each request gets a fresh RequestId; its answer goes to the listener on another
// thread, as the Appstore's do. Unpaid unless a test sets an answer: every request is answered
// NOT_SUPPORTED, so nothing is bought or owned. An answer function returning null never answers.
package unnamed

import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.internal.model.ProductDataResponseBuilder
import com.amazon.device.iap.internal.model.PurchaseResponseBuilder
import com.amazon.device.iap.internal.model.PurchaseUpdatesResponseBuilder
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.RequestId
import kotlin.concurrent.thread

class AmazonAppstore(private val listener: PurchasingListener) {
    var productDataAnswer: (RequestId, Set<String>) -> ProductDataResponse? = { id, _ ->
        ProductDataResponseBuilder().setRequestId(id)
            .setRequestStatus(ProductDataResponse.RequestStatus.NOT_SUPPORTED).build()
    }
    var purchaseAnswer: (RequestId, String) -> PurchaseResponse? = { id, _ ->
        PurchaseResponseBuilder().setRequestId(id).setRequestStatus(PurchaseResponse.RequestStatus.NOT_SUPPORTED).build()
    }
    var purchaseUpdatesAnswer: (RequestId, Boolean) -> PurchaseUpdatesResponse? = { id, _ ->
        PurchaseUpdatesResponseBuilder().setRequestId(id)
            .setRequestStatus(PurchaseUpdatesResponse.RequestStatus.NOT_SUPPORTED).build()
    }

    fun getProductData(skus: Set<String>) = send { productDataAnswer(it, skus)?.let(listener::onProductDataResponse) }

    fun purchase(sku: String) = send { purchaseAnswer(it, sku)?.let(listener::onPurchaseResponse) }

    fun getPurchaseUpdates(reset: Boolean) = send { purchaseUpdatesAnswer(it, reset)?.let(listener::onPurchaseUpdatesResponse) }

    private fun send(answer: (RequestId) -> Unit): RequestId = RequestId().also { id -> thread(isDaemon = true) { answer(id) } }
}
