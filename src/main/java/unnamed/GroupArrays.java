/*
 * Reads offset 4 of a group's five-int record in the flat group array, which holds that group's
 * first slot index.
 */
package unnamed;

public final class GroupArrays {
    public static int slotStart(int[] groups, int group) {
        return groups[group * 5 + 4];
    }
}
