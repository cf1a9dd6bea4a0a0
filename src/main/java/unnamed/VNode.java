package unnamed;

/** A node of a vector drawable tree: a group or a path. Named nodes can be animation targets. */
public abstract class VNode {
    public String name;
}
