/*
 * Fetches Amazon IAP product data for the SKUs of a ProductRequest and turns it into in-app and
 * subscription product models. The marketplace is read under the billing client's lock, and the
 * SKU chunks are fetched inside a coroutineScope by ProductDataFetch. The first response that is
 * not SUCCESSFUL decides the outcome for the whole query. On success, products are ordered by
 * RequestOrderComparator, registered with the billing client, split by product type and wrapped in
 * the result that the query type's ordinal selects; the NOT_SUPPORTED and FAILED statuses are
 * thrown as exceptions.
 */
package unnamed

import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.ProductType
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.coroutineScope

public class AmazonProductFetch(
    private val request: ProductRequest,
    private val billing: AmazonBillingClient
) {
    public suspend fun fetch(): Any {
        val queryType = request.queryType
        // An empty SKU list fails here, before any lock is taken or any request is made.
        if (request.skus.isEmpty()) {
            throw EmptyProductRequestException
        }
        val lockedValue = billing.syncedValue
        // The marketplace value is read while holding the lock of the object that holds it, so
        // this read is synchronized on that lock.
        val marketplace = synchronized(lockedValue.lock) {
            lockedValue.value
        }
        // product data is requested in chunks of at most 100 SKUs
        val chunks = request.skus.chunked(100)
        // For example, 250 SKUs become chunks of 100, 100 and 50, and coroutineScope returns only
        // after the whole block has finished.
        val responses: List<ProductDataResponse> =
            coroutineScope(ProductDataFetch(chunks, billing, marketplace))
        // A single failed chunk makes the whole query fail even if the other chunks succeeded;
        // with no failures, the status falls back to SUCCESSFUL.
        val firstFailure: ProductDataResponse? = responses.firstOrNull {
            it.requestStatus != ProductDataResponse.RequestStatus.SUCCESSFUL
        }
        val status: ProductDataResponse.RequestStatus =
            firstFailure?.requestStatus ?: ProductDataResponse.RequestStatus.SUCCESSFUL
        val message = "Amazon getProductData failed"
        return when (status) {
            ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                val productsData = ArrayList<Product>()
                for (response in responses) {
                    // A response whose productData is null adds no products instead of causing an
                    // error.
                    val data = response.productData ?: emptyMap()
                    productsData.addAll(data.values)
                }
                // Registration runs on the sorted list before the split by type, so subscriptions
                // are registered too.
                val list = productsData.sortedWith(RequestOrderComparator(request, 3))
                for (product in list) {
                    billing.registerProduct(product)
                }

                // Every product type other than SUBSCRIPTION is treated as in-app.
                val list2 = list.filter { it.productType != ProductType.SUBSCRIPTION }
                val inAppProducts = ArrayList<InAppProduct>(list2.size)
                for (product in list2) {
                    val description = product.description
                    inAppProducts.add(
                        InAppProduct(
                            description,
                            description ?: "",
                            product.title,
                            product.price ?: "",
                            product.sku,
                            product.title ?: "",
                            PriceParser.parse(product.price),
                            null,
                            product.title ?: "",
                            PurchaseType.InApp,
                            2056
                        )
                    )
                }

                val list3 = list.filter { it.productType == ProductType.SUBSCRIPTION }
                val subscriptionProducts = ArrayList<SubscriptionProduct>(list3.size)
                for (product in list3) {
                    val name = product.sku
                    val title = product.title
                    val description = product.description
                    val price = product.price
                    val billingPeriod = product.subscriptionPeriod
                    val trialPeriod = product.freeTrialPeriod
                    val period = AmazonPeriods.toIsoPeriod(billingPeriod)
                    // With a parsed value of 4.99, the micros string is 4990000; a value of
                    // 0.0000005 moves to 0.5 and rounds half up to 1.
                    val value = PriceParser.parse(price)
                    // price in micros, rounded half up
                    val pricingPhase = PricingPhase(
                        period,
                        price ?: "",
                        BigDecimal.valueOf(value).movePointRight(6)
                            .setScale(0, RoundingMode.HALF_UP).toPlainString()
                    )
                    // The main plan uses the SKU for both of its name arguments and carries the
                    // single recurring pricing phase.
                    val mainPlan = SubscriptionOffer(
                        name,
                        price ?: "",
                        name,
                        OfferMode.PayAsYouGo,
                        AmazonPeriods.toBillingPeriod(period),
                        value,
                        PricingPhases(listOf(pricingPhase)),
                        205296
                    )
                    // A free trial offer is built only when the trial period converts to a billing
                    // period; it is priced at 0.0 and has no pricing phases.
                    val plain = AmazonPeriods.toIsoPeriod(trialPeriod)
                    val period2 = AmazonPeriods.toBillingPeriod(plain)
                    var freeTrialOffer: SubscriptionOffer? = null
                    if (period2 != null) {
                        freeTrialOffer = SubscriptionOffer(
                            name,
                            "",
                            "",
                            OfferMode.FreeTrial,
                            period2,
                            0.0,
                            null,
                            231408
                        )
                    }
                    // listOfNotNull drops an absent trial, so each subscription has one or two
                    // offers, with the main plan first.
                    val offers = listOfNotNull(mainPlan, freeTrialOffer)
                    subscriptionProducts.add(
                        SubscriptionProduct(
                            description,
                            description ?: "",
                            title,
                            price ?: "",
                            name,
                            title ?: "",
                            value,
                            offers,
                            title ?: ""
                        )
                    )
                }

                // Ordinal 0 returns only the in-app products, 1 only the subscriptions, and 2
                // both, with in-app entries first; each list keeps the comparator's order.
                when (queryType.ordinal) {
                    0 -> InAppProductsResult(inAppProducts)
                    1 -> SubscriptionProductsResult(subscriptionProducts)
                    2 -> AllProductsResult(
                        buildList {
                            for (product in inAppProducts) {
                                add(InAppProductEntry(product))
                            }
                            for (product in subscriptionProducts) {
                                add(SubscriptionProductEntry(product))
                            }
                        }
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            ProductDataResponse.RequestStatus.NOT_SUPPORTED ->
                throw BillingNotSupportedException("Amazon Appstore IAP is not supported on this device")
            ProductDataResponse.RequestStatus.FAILED -> {
                // true when no response carried any product data
                val allEmpty = responses.all { it.productData.isNullOrEmpty() }
                // The SKUs, the query type id and whether every response came back without data
                // are all passed to the failure.
                throw ProductQueryException.failure(
                    message,
                    request.skus,
                    queryType.id,
                    allEmpty
                )
            }
        }
    }
}
