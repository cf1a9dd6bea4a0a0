/*
 * Reads a GroupTable's object keys and slots. A reader opened through GroupTable.openReader is
 * counted among the table's open readers until close is called.
 */
package unnamed;

public final class GroupReader {
    public final GroupTable table;
    public final int[] groups;
    public final int groupCount;
    public final int slotCount;

    public GroupReader(GroupTable table) {
        this.table = table;
        this.groups = table.groups;
        this.groupCount = table.groupCount;
        // This is the length of the whole table's slot array, not the slot count of one group.
        this.slotCount = table.slots.length;
    }

    public boolean hasObjectKey(int group) {
        return table.keys[group] != null;
    }

    public Object objectKey(int group) {
        return table.keys[group];
    }

    public Object slotAt(int group, int index) {
        // The index is relative to the group's first slot, so index 0 is that slot.
        return table.slots[GroupArrays.slotStart(groups, group) + index];
    }

    public void close() {
        // Balances the count that GroupTable.openReader raised when it created this reader.
        table.readers--;
    }
}
