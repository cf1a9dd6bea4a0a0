package unnamed

/** An id counter with a lock and a scope. */
interface CounterLock {
    val scope: ScopeProvider

    suspend fun nextId(): Any

    suspend fun currentId(): Any

    suspend fun runLocked(block: suspend (Boolean) -> Any?): Any?

    suspend fun runLockedWith(block: suspend () -> Any?): Any?
}
