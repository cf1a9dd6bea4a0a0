package unnamed;

import java.util.ArrayList;

/** A chain of ordering nodes, normalised by TaskInvoker kind 12. */
public final class NodeChain {
    public ArrayList<Node> nodes = new ArrayList<>();
}
