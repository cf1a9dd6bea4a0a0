package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes keyed by path, none under another: a later write inside an earlier one is folded into
 * it, and a write above earlier ones replaces them. Immutable; every add returns a new instance.
 */
public final class CompoundWrite {
    public static final CompoundWrite EMPTY = new CompoundWrite(Collections.emptyMap());
    public final Map<Path, Node> tree;

    private CompoundWrite(Map<Path, Node> tree) {
        this.tree = tree;
    }

    public CompoundWrite addWrite(Path path, Node node) {
        Map<Path, Node> next = new LinkedHashMap<>(tree);
        for (Map.Entry<Path, Node> entry : tree.entrySet()) {
            Path at = entry.getKey();
            if (at.includes(path)) {
                next.put(at, ((TreeNode) entry.getValue()).updateChild(Path.relative(at, path), node));
                return new CompoundWrite(next);
            }
            if (path.includes(at)) {
                next.remove(at);
            }
        }
        next.put(path, node);
        return new CompoundWrite(next);
    }

    public CompoundWrite addWrites(Path path, CompoundWrite writes) {
        CompoundWrite result = this;
        for (Map.Entry<Path, Node> entry : writes.tree.entrySet()) {
            result = result.addWrite(path.child(entry.getKey()), entry.getValue());
        }
        return result;
    }

    /** The node at path when one write covers it completely, else null. */
    public Node getCompleteNode(Path path) {
        for (Map.Entry<Path, Node> entry : tree.entrySet()) {
            if (entry.getKey().includes(path)) {
                return entry.getValue().getChild(Path.relative(entry.getKey(), path));
            }
        }
        return null;
    }

    /** The writes seen from path, with paths relative to it. */
    public CompoundWrite childWrite(Path path) {
        Node complete = getCompleteNode(path);
        if (complete != null) {
            return EMPTY.addWrite(Path.EMPTY, complete);
        }
        Map<Path, Node> next = new LinkedHashMap<>();
        for (Map.Entry<Path, Node> entry : tree.entrySet()) {
            if (path.includes(entry.getKey())) {
                next.put(Path.relative(path, entry.getKey()), entry.getValue());
            }
        }
        return new CompoundWrite(next);
    }

    public Node applyTo(Node node) {
        for (Map.Entry<Path, Node> entry : tree.entrySet()) {
            node = ((TreeNode) node).updateChild(entry.getKey(), entry.getValue());
        }
        return node;
    }
}
