package unnamed;

import java.util.List;

public final class SlotComposition {
    public final GroupTable groupTable;
    public final boolean stateful;
    private final List extra;

    public SlotComposition(GroupTable groupTable, List extra, boolean stateful) {
        this.groupTable = groupTable;
        this.extra = extra;
        this.stateful = stateful;
    }

    /** Entries appended to every found trace, such as the enclosing composition's. */
    public List extraEntries() {
        return extra;
    }
}
