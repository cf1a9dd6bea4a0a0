package unnamed;

import java.util.ArrayList;

/** The growing list behind CollectionUtils.newList()/build(). */
public final class NodeList extends ArrayList<Object> {
}
