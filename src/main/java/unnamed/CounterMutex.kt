package unnamed

import java.util.concurrent.atomic.AtomicInteger

class CounterMutex(id: String) : CounterLock {
    val mutex = SuspendLock()

    // Holder of the shared AtomicInteger counter.
    val counter = ValueHolder(AtomicInteger(5))
    override val scope: ScopeProvider = DefaultScopeProvider(ScopeJob(2, null, 4), 2)

    /**
     * The value is cast to AtomicInteger, so the increment is atomic without taking the mutex;
     * returns the new value.
     */
    override suspend fun nextId(): Any {
        return (counter.value as AtomicInteger).incrementAndGet()
    }

    override suspend fun currentId(): Any {
        return (counter.value as AtomicInteger).get()
    }

    /**
     * Runs [block] without waiting for the lock. The Boolean tells the block whether the lock was
     * acquired; it is released afterwards only in that case.
     */
    override suspend fun runLocked(block: suspend (Boolean) -> Any?): Any? {
        // tryLock does not suspend, so the block runs at once whether or not the lock was free.
        val wasLocked = mutex.tryLock()
        try {
            return block(wasLocked)
        } finally {
            if (wasLocked) mutex.unlock(null)
        }
    }

    /** Waits for the lock, runs [block] and releases the lock again. */
    override suspend fun runLockedWith(block: suspend () -> Any?): Any? {
        mutex.lock()
        try {
            return block()
        } finally {
            mutex.unlock(null)
        }
    }
}
