/*
 * Base of clip and full paths; copying takes name and fill type and deep-copies the path nodes.
 */
package unnamed;

public abstract class VPath extends VNode {
    public PathDataNode[] nodes;
    // 0: WINDING, otherwise EVEN_ODD.
    public int fillType;

    public VPath() {
    }

    public VPath(VPath copy) {
        name = copy.name;
        fillType = copy.fillType;
        nodes = PathDataNode.deepCopy(copy.nodes);
    }
}
