package unnamed;

import java.util.ArrayList;

public final class GroupSlots {
    /** The trace of a position: the position itself, then each enclosing group up to the root. */
    public static ArrayList collect(GroupReader reader, int group, Integer slot) {
        ArrayList trace = new ArrayList();
        trace.add(new GroupPosition(group, slot));
        for (int g = reader.groups[group * 5 + 2]; g >= 0; g = reader.groups[g * 5 + 2]) {
            trace.add(new GroupPosition(g, null));
        }
        return trace;
    }
}
