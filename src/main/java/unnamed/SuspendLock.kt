package unnamed

import kotlinx.coroutines.sync.Mutex

/** A coroutine lock: a thin wrapper over [Mutex]. */
class SuspendLock {
    private val mutex = Mutex()

    fun tryLock(): Boolean = mutex.tryLock()

    suspend fun lock() = mutex.lock()

    fun unlock(owner: Any?) = mutex.unlock(owner)
}
