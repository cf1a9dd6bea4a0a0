package unnamed

/** Receiver of dispatched work: a suspending handler and two plain actions. */
interface DispatchTarget {
    suspend fun handle()

    fun runPrimary()

    fun runSecondary()
}
