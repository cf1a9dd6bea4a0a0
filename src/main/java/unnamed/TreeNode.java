package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * An immutable data node: a leaf value, or children by name. Updates return a new node.
 */
public class TreeNode implements Node {
    public final Object value;
    public final Map<String, Node> children;

    public TreeNode(Object value) {
        this(value, Collections.emptyMap());
    }

    TreeNode(Object value, Map<String, Node> children) {
        this.value = value;
        this.children = children;
    }

    @Override
    public Node getChild(Path path) {
        if (path.isEmpty()) {
            return this;
        }
        Node child = children.get(path.front());
        return child == null ? EmptyNode.INSTANCE : child.getChild(path.popFront());
    }

    /** A leaf that gains a child loses its value; an empty child removes the name. */
    public Node updateChild(Path path, Node node) {
        if (path.isEmpty()) {
            return node;
        }
        String name = path.front();
        Node current = children.get(name);
        Node updated = ((TreeNode) (current == null ? EmptyNode.INSTANCE : current)).updateChild(path.popFront(), node);
        Map<String, Node> next = new TreeMap<>(children);
        if (updated instanceof TreeNode && ((TreeNode) updated).isEmpty()) {
            next.remove(name);
        } else {
            next.put(name, updated);
        }
        return next.isEmpty() ? EmptyNode.INSTANCE : new TreeNode(null, Collections.unmodifiableMap(next));
    }

    public boolean isEmpty() {
        return value == null && children.isEmpty();
    }
}
