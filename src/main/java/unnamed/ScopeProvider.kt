package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** A coroutine scope owned by a component. */
interface ScopeProvider : CoroutineScope

/** A supervisor job under an optional parent job; the ints are the call's default-argument mask. */
class ScopeJob(kind: Int, parent: Any?, mask: Int) {
    val job: CompletableJob = SupervisorJob(parent as Job?)
}

/** Scope of [job] on the default dispatcher. */
class DefaultScopeProvider(job: ScopeJob, kind: Int) : ScopeProvider {
    override val coroutineContext: CoroutineContext = job.job + Dispatchers.Default
}
