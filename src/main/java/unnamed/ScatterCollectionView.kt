package unnamed

/** A hash table's control words (8 control bytes per long) and its slot elements. */
class ScatterTable(@JvmField val metadata: LongArray, @JvmField val elements: Array<Any?>)

/** Collection view over a [ScatterTable]. */
class ScatterCollectionView(@JvmField val table: ScatterTable)
