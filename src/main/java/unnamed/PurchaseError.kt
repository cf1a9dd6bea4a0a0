/*
 * Defines the purchase error types and small helpers around them: PurchaseError subclasses carry
 * fixed or given messages, separate exceptions wrap failed requests and unavailability,
 * PurchaseArgsParser checks request arguments, and OpenIapLog sends messages to java.util.logging
 * under a tag.
 */
package unnamed

import java.util.logging.Level
import java.util.logging.Logger

/** An OpenIAP purchase error; [productId] names the SKU it concerns, when known. */
open class PurchaseError(message: String?) : Exception(message) {
    var productId: String? = null
}

class DeveloperError(message: String?) : PurchaseError(message)
/**
 * A single shared instance, since its message never varies.
 */
object EmptySkuListError : PurchaseError("At least one SKU is required")
class FeatureNotSupportedError(message: String) : PurchaseError(message)
class PurchaseFailedError(message: String) : PurchaseError(message)
class PurchasePendingError : PurchaseError("The purchase is pending")
class SkuNotFoundError(sku: String) : PurchaseError("SKU not found: $sku") {
    /**
     * The missing SKU also becomes productId, set after the superclass has built the message.
     */
    init { productId = sku }
}
class InactiveBaseSubscriptionError : PurchaseError("The base subscription is not active")
class AlreadyOwnedError : PurchaseError("The item is already owned")
class UnknownPurchaseError(message: String) : PurchaseError(message)

/** A failed Appstore request; [error] is the purchase error it maps to, when known. */
class AmazonRequestException(message: String, val requestId: String?, val error: PurchaseError?) : Exception(message)

class IapUnavailableException(message: String) : Exception(message)
class PurchaseUpdatesException(message: String) : Exception(message)

object AmazonIapErrors {
    /**
     * A getter, so each read builds a new error with its own stack trace.
     */
    val requestFailed: Throwable get() = PurchaseFailedError("Amazon purchase updates request failed")
}

object PurchaseArgsParser {
    class Parsed(val skus: List<String>, val replacementParams: Any?)

    /** Reads `skus` (a list of strings) and `subscriptionProductReplacementParams`. */
    fun parse(args: PurchaseRequestArgs): Parsed {
        /**
         * A missing or non-list skus fails before any element is checked; an empty list passes
         * here.
         */
        val skus = args["skus"] as? List<*> ?: throw IllegalArgumentException("skus must be a list")
        return Parsed(
            skus.map { it as? String ?: throw IllegalArgumentException("skus must hold strings") },
            args["subscriptionProductReplacementParams"],
        )
    }
}

/**
 * Debug maps to FINE and Warn to WARNING.
 */
enum class LogLevel(val level: Level) { Debug(Level.FINE), Warn(Level.WARNING) }

object OpenIapLog {
    /**
     * The logger is looked up by tag on each call; error may be null.
     */
    fun log(level: LogLevel, message: String, error: Throwable?, tag: String) =
        Logger.getLogger(tag).log(level.level, message, error)
}
