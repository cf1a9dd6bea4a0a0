package unnamed

/**
 * Тело корутины, передающей значения из [owner] в [consumer]; [kind] выбирает вариант:
 *  0/1 — преобразованный поток выборки из [owner] в [ConsumerCollector]
 *  2 — то же в [ScopedConsumerCollector]
 *  3 — подписка на состояние хранилища [owner] (не завершается)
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
