package unnamed

/**
 * Body of a coroutine that passes values from [owner] to [consumer]; [kind] picks the variant:
 *  0/1 — the transformed sample flow of [owner] into a [ConsumerCollector]
 *  2 — the same into a [ScopedConsumerCollector]
 *  3 — a subscription to the state of [owner]'s store (never completes)
 */
class ConcurrentTaskCoroutine(
    private val kind: Int,
    private val consumer: StateConsumer,
    private val owner: StateHolder,
) {
    suspend fun run() {
        when (kind) {
            // Kinds 0 and 1 share this path; the kind goes to both the selector and the collector.
            0, 1 -> {
                val selector = StateSelector(owner, kind)
                val flow = FlowOperator(SelectorFlow(selector, null, 4), 2)
                val sink = ConsumerCollector(consumer, kind)
                flow.collect(ChainedCollector(2, CollectorState(), sink))
            }
            2 -> {
                val selector = StateSelector(owner, 2)
                val flow = FlowOperator(SelectorFlow(selector, null, 4), 2)
                val sink = ScopedConsumerCollector(consumer, owner, 0)
                flow.collect(ChainedCollector(2, CollectorState(), sink))
            }
            else -> {
                val state = owner.store.flow as ObservableState
                ObservableState.collect(state, ScopedConsumerCollector(consumer, owner, 1))
            }
        }
    }
}
