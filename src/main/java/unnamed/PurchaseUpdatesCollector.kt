/*
 * Pages through Amazon IAP purchase updates, keeping receipts that are not cancelled, then drops
 * repeated receipt IDs, passes the rest to processReceipts and maps each one to a purchase map. A
 * generation token is read once at the start and passed to every fetch and to processing, and user
 * data is stored only while that token is still current.
 */
package unnamed

import com.amazon.device.iap.model.ProductType
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserData
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Collects the active (not cancelled) purchases from Amazon IAP, page by page
 */
class PurchaseUpdatesCollector(private val repository: AmazonIapClient) {

    suspend fun collect(): List<Map<String, Any?>> {
        val generation = repository.generation
        // The token is read under the generation's lock, so a collection that a newer generation
        // has overtaken does not overwrite user data.
        val myToken = synchronized(generation.lock) { generation.value }

        var userData: UserData? = null
        val allReceipts = ArrayList<Receipt>()

        // At most 100 pages
        for (i in 1..100) {
            // i == 1 marks the first page.
            val response: PurchaseUpdatesResponse =
                AmazonIapClient.fetchPurchaseUpdates(repository, i == 1, myToken)

            when (response.requestStatus) {
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL -> {}
                PurchaseUpdatesResponse.RequestStatus.NOT_SUPPORTED -> {
                    throw IapUnavailableException("Amazon Appstore IAP is not supported on this device")
                }
                PurchaseUpdatesResponse.RequestStatus.FAILED -> throw AmazonIapErrors.requestFailed
                else -> throw NoWhenBranchMatchedException()
            }

            // userData ends up as the last non-null value seen, and every returned purchase gets
            // it.
            response.userData?.let { ud ->
                userData = ud
                if (repository.generation.isCurrent(myToken)) {
                    repository.updateUserData(ud)
                }
            }

            // Null receipts count as an empty list.
            val effective = (response.receipts ?: emptyList())
                .filter { !it.isCanceled && it.cancelDate == null }
            allReceipts.addAll(effective)

            if (!response.hasMore()) break

            // Reached only when page 100 still reports more pages.
            if (i >= 100) {
                throw PurchaseUpdatesException("Amazon purchase updates exceeded pagination limit (100 pages)")
            }
        }

        // Repeated receiptIds are dropped; receipts with an empty receiptId stay
        val seenReceiptIds = LinkedHashSet<String>()
        val deduplicatedReceipts = ArrayList<Receipt>()
        for (receipt in allReceipts) {
            val key = receipt.receiptId.orEmpty()
            // Blank IDs skip the set, so the IDs "a", "a", "" keep "a" and "".
            if (!key.isBlank() && !seenReceiptIds.add(key)) continue
            deduplicatedReceipts.add(receipt)
        }

        AmazonIapClient.processReceipts(repository, deduplicatedReceipts, myToken)

        // The product type comes from the receipt first, else from a lookup by SKU, using an empty
        // key when the SKU is null.
        return deduplicatedReceipts.map { receipt ->
            val productType: ProductType? =
                AmazonIapClient.productTypeOf(receipt)
                    ?: repository.productTypesBySku[receipt.sku.orEmpty()]
            repository.trackReceipt(receipt, productType)
            repository.toPurchase(receipt, productType, null, userData)
        }
    }
}
