package unnamed

/** How a [ValueNode]'s value is read; subclasses read it in their own way. */
open class ValueKind

/** Node holding a value of some [ValueKind]; [invalidate] marks it for a re-read. */
class ValueNode(var value: Any, var kind: ValueKind) : SpecNode() {
    var invalidated = false

    fun invalidate() {
        invalidated = true
    }
}
