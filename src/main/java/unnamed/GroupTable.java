package unnamed;

/**
 * A composition's groups, five ints each (offset 2: parent group or -1, offset 4: first slot),
 * with each group's object key (null for none) and all slots in one array.
 */
public final class GroupTable {
    public final int[] groups;
    public final int groupCount;
    public final Object[] keys;
    public final Object[] slots;
    // Open readers; each must be closed.
    public int readers;

    public GroupTable(int[] groups, Object[] keys, Object[] slots) {
        this.groups = groups;
        this.groupCount = groups.length / 5;
        this.keys = keys;
        this.slots = slots;
    }

    public GroupReader openReader() {
        readers++;
        return new GroupReader(this);
    }
}
