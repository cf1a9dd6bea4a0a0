package unnamed

/**
 * Walks the occupied slots of a hash table by its control array: the slot's position is
 * written to the cursor, then the element is yielded to [YieldScope].
 *
 * A group of 8 control bytes is skipped whole when it holds no occupied slot (a SWAR test
 * of the high bits); an occupied slot is a byte with its high bit clear.
 */
class HashTableScanner(
    private val map: ScatterCollectionView,
    private val cursor: IterationCursor,
) {

    suspend fun scan(collector: YieldScope) {
        val metadata = map.table.metadata
        // end is the last group index; fewer than two control words means nothing is scanned.
        val end = metadata.size - 2
        if (end < 0) return
        var i = 0
        while (true) {
            var h = metadata[i]
            // The group is skipped only when every byte has its high bit set and its low bit
            // clear.
            val nonEmpty = (h.inv() shl 7) and h and -0x7f7f7f7f7f7f7f80L
            if (nonEmpty != -9187201950435737472L) {
                // the last group has 7 slots
                val slotCount = 8 - ((i - end).inv() ushr 31)
                for (slot in 0 until slotCount) {
                    if ((255L and h) < 128L) {
                        // The cursor is set before yielding; for example group 2, byte 3 gives 19.
                        cursor.index = (i shl 3) + slot
                        collector.yield(map.table.elements[cursor.index])
                    }
                    h = h shr 8
                }
                if (slotCount != 8) return
            }
            if (i == end) return
            i++
        }
    }
}
