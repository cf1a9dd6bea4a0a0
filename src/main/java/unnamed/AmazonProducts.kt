package unnamed

import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductDataResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** OpenIAP's product query types; [id] is the name JS uses. */
enum class ProductQueryType(val id: String) { InApp("in-app"), Subs("subs"), All("all") }

class ProductRequest(val skus: List<String>, val queryType: ProductQueryType)

/** Requests every chunk at once; the responses come back in chunk order. */
class ProductDataFetch(
    private val chunks: List<List<String>>,
    private val billing: AmazonBillingClient,
    // The marketplace was read once for all chunks; the Appstore request itself takes only SKUs.
    val marketplace: String?,
) : suspend (CoroutineScope) -> List<ProductDataResponse> {
    override suspend fun invoke(scope: CoroutineScope): List<ProductDataResponse> =
        chunks.map { scope.async { billing.requestProductData(it.toSet()) } }.awaitAll()
}

/** Orders products as their SKUs are in the request (the Int is an unused flag word). */
class RequestOrderComparator(private val request: ProductRequest, flags: Int) : Comparator<Product> {
    override fun compare(a: Product, b: Product) = request.skus.indexOf(a.sku).compareTo(request.skus.indexOf(b.sku))
}

object PriceParser {
    /** The number in a display price ("$1,299.00", "4,99 €"); 0.0 when there is none. */
    fun parse(price: String?): Double {
        val s = price.orEmpty().filter { it.isDigit() || it == '.' || it == ',' }
        // The last separator is the decimal point only when one or two digits follow it.
        val cut = s.indexOfLast { it == '.' || it == ',' }
        val plain = if (cut >= 0 && s.length - cut - 1 in 1..2) {
            s.substring(0, cut).filter(Char::isDigit) + "." + s.substring(cut + 1)
        } else {
            s.filter(Char::isDigit)
        }
        return plain.toDoubleOrNull() ?: 0.0
    }
}

data class BillingPeriod(val count: Int, val unit: String)

object AmazonPeriods {
    private val ISO = Regex("P(\\d+)([DWMY])")
    private val NAMES = mapOf(
        "weekly" to "P1W", "biweekly" to "P2W", "monthly" to "P1M", "bimonthly" to "P2M",
        "quarterly" to "P3M", "semiannually" to "P6M", "annually" to "P1Y",
    )
    private val UNITS = mapOf("D" to "DAY", "W" to "WEEK", "M" to "MONTH", "Y" to "YEAR")

    /** Amazon's period names ("Monthly") as ISO 8601 periods; ISO input passes through, else null. */
    fun toIsoPeriod(period: String?): String? =
        period?.let { NAMES[it.lowercase().replace(" ", "")] ?: it.takeIf(ISO::matches) }

    fun toBillingPeriod(iso: String?): BillingPeriod? {
        val m = ISO.matchEntire(iso ?: return null) ?: return null
        return BillingPeriod(m.groupValues[1].toInt(), UNITS.getValue(m.groupValues[2]))
    }
}

enum class PurchaseType { InApp }

enum class OfferMode { PayAsYouGo, FreeTrial }

// The trailing Int of the product classes is the caller's default-argument mask; it is not kept.
class InAppProduct(
    val descriptionOrNull: String?, val description: String, val titleOrNull: String?, val displayPrice: String,
    val id: String, val title: String, val price: Double, val subscriptionPeriod: BillingPeriod?,
    val displayName: String, val type: PurchaseType, mask: Int,
)

class SubscriptionProduct(
    val descriptionOrNull: String?, val description: String, val titleOrNull: String?, val displayPrice: String,
    val id: String, val title: String, val price: Double, val offers: List<SubscriptionOffer>, val displayName: String,
)

class SubscriptionOffer(
    val basePlanId: String, val displayPrice: String, val id: String, val mode: OfferMode,
    val period: BillingPeriod?, val price: Double, val pricingPhases: PricingPhases?, mask: Int,
)

data class PricingPhase(val billingPeriod: String?, val formattedPrice: String, val priceAmountMicros: String)

data class PricingPhases(val phases: List<PricingPhase>)

sealed interface ProductEntry
data class InAppProductEntry(val product: InAppProduct) : ProductEntry
data class SubscriptionProductEntry(val product: SubscriptionProduct) : ProductEntry

data class InAppProductsResult(val products: List<InAppProduct>)
data class SubscriptionProductsResult(val products: List<SubscriptionProduct>)
data class AllProductsResult(val products: List<ProductEntry>)

object EmptyProductRequestException : Exception("No SKUs were requested")

class BillingNotSupportedException(message: String) : Exception(message)

class ProductQueryException(
    message: String, val skus: List<String>, val queryType: String, val allEmpty: Boolean,
) : Exception(message) {
    companion object {
        fun failure(message: String, skus: List<String>, queryType: String, allEmpty: Boolean): Throwable =
            ProductQueryException(message, skus, queryType, allEmpty)
    }
}
