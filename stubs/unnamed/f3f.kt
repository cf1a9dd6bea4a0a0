// Stand-in for the minified coroutine helper f3f (awaitAll role): suspends until every result is done.
package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

object f3f {
    suspend fun b(results: List<Deferred<*>>): List<Any?> = results.awaitAll()
}
