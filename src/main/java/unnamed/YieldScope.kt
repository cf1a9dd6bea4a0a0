package unnamed

/** Receives the values a scan hands out; unlike SequenceScope it allows any suspending caller. */
interface YieldScope {
    suspend fun yield(value: Any?)
}
