package unnamed

/** A node in a spec-built tree. */
open class SpecNode

/** Describes a node: creates it once, then updates it in place. */
abstract class NodeSpec {
    abstract fun createNode(): SpecNode

    abstract fun updateNode(node: SpecNode)
}
