/*
 * Runs one Amazon Appstore purchase as a suspending call. It parses and checks the arguments,
 * claims a single in-flight slot on the module by compare-and-set, and awaits the store response.
 * The response becomes a one-element purchase list or a thrown error, and most errors are emitted
 * through the module before they are thrown. The module's SKU and request-id collections record
 * which failures were already reported, and the session generation captured before the await
 * decides whether user data is updated.
 */
package unnamed

import com.amazon.device.iap.model.PurchaseResponse
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * Purchases the single SKU requested by [arg] through the Amazon Appstore SDK. Only one purchase
 * may be in flight at a time; every failure is reported through [module] before it is thrown.
 */
internal suspend fun amazonPurchase(
    scope: CoroutineScope,
    arg: PurchaseRequestArgs,
    module: AmazonStore,
): List<StorePurchase> {
    val parsed = try {
        PurchaseArgsParser.parse(arg)
    } catch (error: IllegalArgumentException) {
        // A parser rejection is rethrown as a DeveloperError that carries the parser's message.
        throw DeveloperError(error.message).also { module.emitError(it) }
    }
    val skus = parsed.skus
    AmazonStore.logAmazonPurchase(module)

    if (skus.isEmpty()) {
        throw EmptySkuListError.also { module.emitError(it) }
    }
    // This check runs before the single-SKU rule, so several SKUs with replacement params get this
    // message; with one SKU, the next check still rejects them.
    if (parsed.replacementParams != null && skus.size != 1) {
        throw DeveloperError("subscriptionProductReplacementParams requires exactly one target SKU").also { module.emitError(it) }
    }
    if (parsed.replacementParams != null) {
        throw FeatureNotSupportedError("subscriptionProductReplacementParams is only supported by Google Play").also { module.emitError(it) }
    }
    if (skus.size != 1) {
        throw DeveloperError("Amazon Appstore SDK purchases one SKU at a time").also { module.emitError(it) }
    }

    val sku = skus.first()
    // The slot is claimed only when it is empty. A second call made while one awaits is rejected
    // here and leaves the slot untouched.
    if (!module.inFlightSku.compareAndSet(null, sku)) {
        throw DeveloperError("Another Amazon purchase is already in progress").also {
            it.productId = sku
            module.emitError(it)
        }
    }
    // The generation is read under the session lock before awaiting, so a session change during
    // the request can be detected at the user-data step.
    val start = synchronized(module.session.lock) { module.session.generation }
    val response = try {
        AmazonStore.awaitPurchase(module, sku)
    } catch (cancellation: CancellationException) {
        // Cancellation drops the SKU from tracking and is rethrown without being emitted.
        module.trackedSkus.remove(sku)
        throw cancellation
    } catch (other: Throwable) {
        val requestError = other as? AmazonRequestException
        val requestIdString = requestError?.requestId
        val failure = requestError?.error ?: AmazonStore.toPurchaseError("Amazon purchase request failed", other).also { it.productId = sku }
        // The Boolean from remove decides whether the error was already reported; the key is the
        // request id when the exception carries one, otherwise the SKU.
        val alreadyReported = if (requestIdString != null)
            module.trackedRequestIds.remove(requestIdString) else module.trackedSkus.remove(sku)
        if (requestIdString != null) module.requestSkus.remove(requestIdString)
        // Already reported for this request: rethrow without emitting again.
        if (alreadyReported) throw failure
        module.emitError(failure)
        throw failure
    } finally {
        // Free the in-flight slot whatever the outcome of the request.
        module.inFlightSku.compareAndSet(sku, null)
    }
    // Both request-id entries are cleared once a response arrives, whatever its status.
    module.requestSkus.remove(response.requestId.toString())
    module.trackedRequestIds.remove(response.requestId.toString())

    when (response.requestStatus) {
        PurchaseResponse.RequestStatus.SUCCESSFUL -> {
            val receipt = response.receipt
                ?: throw PurchaseFailedError("Amazon purchase response did not include a receipt").also {
                    it.productId = sku
                    module.emitError(it)
                }
            // A differing receipt SKU only logs a warning; the purchase below is built with the
            // requested SKU.
            if (!receipt.sku.isNullOrBlank() && receipt.sku != sku) {
                OpenIapLog.log(
                    LogLevel.Warn,
                    "Amazon receipt SKU '${receipt.sku}' differs from requested SKU '$sku'. Using the requested SKU for the OpenIAP purchase productId; align the Amazon catalog and App Tester data for restore and server verification.",
                    null,
                    "OpenIapAmazon",
                )
            }
            module.recordReceipt(receipt, AmazonStore.receiptInfo(receipt))

            if (module.session.isCurrent(start)) {
                response.userData?.let { module.updateUserData(it) }
            }
            val purchase = module.toPurchase(receipt, AmazonStore.receiptInfo(receipt), sku, response.userData)
            // Each listener is called in turn, and one that throws stops neither the rest nor the
            // return.
            for (listener in module.purchaseUpdateListeners) {
                try {
                    listener.onPurchaseUpdated(purchase)
                } catch (ignored: Throwable) {
                    // A failing listener must not break the purchase flow.
                }
            }
            return listOf(purchase)
        }
        else -> {
            // The status is matched by name, and SUCCESSFUL never reaches here. For example,
            // ALREADY_PURCHASED yields an AlreadyOwnedError tagged with the SKU, and any unlisted
            // name yields an UnknownPurchaseError.
            val error = checkNotNull(
                when (response.requestStatus.name) {
                    "SUCCESSFUL" -> null
                    "PENDING" -> PurchasePendingError().also { it.productId = sku }
                    "NOT_SUPPORTED" -> FeatureNotSupportedError("Amazon Appstore IAP is not supported on this device").also { it.productId = sku }
                    "INVALID_SKU" -> SkuNotFoundError(sku)
                    "INACTIVE_BASE_SUBSCRIPTION" -> InactiveBaseSubscriptionError().also { it.productId = sku }
                    "ALREADY_PURCHASED" -> AlreadyOwnedError().also { it.productId = sku }
                    "FAILED" -> PurchaseFailedError("Amazon purchase did not complete successfully").also { it.productId = sku }
                    else -> UnknownPurchaseError("Unrecognized Amazon purchase response").also { it.productId = sku }
                },
            )
            module.emitError(error)
            throw error
        }
    }
}
