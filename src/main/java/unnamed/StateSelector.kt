package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Reads the [kind] part of [owner]'s state. */
class StateSelector(val owner: StateHolder, val kind: Int) {
    fun select(): Any? = owner.select(kind)
}

/** A flow of the selector's current value: one emission, then completion. */
class SelectorFlow(val selector: StateSelector, initial: Any?, kind: Int) {
    suspend fun collect(collector: FlowCollector<Any?>) = collector.emit(selector.select())
}

/** Runs [source] into a collector chain. */
class FlowOperator(val source: SelectorFlow, kind: Int) {
    suspend fun collect(collector: ChainedCollector) = source.collect(collector)
}

/** Per-collection state of a collector chain; a single-emission source keeps none. */
class CollectorState

/** Passes each value on to [sink]. */
class ChainedCollector(kind: Int, state: CollectorState, val sink: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = sink.emit(value)
}
