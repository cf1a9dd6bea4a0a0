package unnamed

/**
 * Spec that creates a [ValueNode] holding [value] and its [ValueKind], and updates an
 * existing node in place.
 */
class ValueNodeSpec(val value: Any, val kind: ValueKind) : NodeSpec() {
    override fun createNode(): SpecNode = ValueNode(value, kind)

    override fun updateNode(node: SpecNode) {
        val valueNode = node as ValueNode
        // Compared before the overwrite, or the change would never be seen.
        val isSemanticsChanged = valueNode.value != this.value
        valueNode.value = this.value
        // A plain ValueKind only invalidates when the value changed; any other kind always does.
        if (valueNode.kind.javaClass != ValueKind::class.java || isSemanticsChanged) {
            valueNode.invalidate()
        }
        // Kind is set last, so the check above uses the node's previous kind.
        valueNode.kind = kind
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueNodeSpec) return false
        return value == other.value && kind === other.kind
    }

    /**
     * Uses kind and value, like equals, so equal specs get equal hashes.
     */
    override fun hashCode(): Int = kind.hashCode() + value.hashCode() * 29791
}
