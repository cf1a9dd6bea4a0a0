package unnamed;

public interface Node {
    /** Nodes without children (such as ordering nodes) answer the empty node. */
    default Node getChild(Path path) {
        return EmptyNode.INSTANCE;
    }
}
