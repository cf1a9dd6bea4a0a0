package unnamed;

/** The node with no value and no children; reads below it are empty too. */
public final class EmptyNode {
    public static final Node INSTANCE = new TreeNode(null);

    private EmptyNode() {
    }
}
