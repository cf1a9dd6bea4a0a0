package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/** Takes the values a state stream delivers. */
fun interface StateConsumer {
    suspend fun accept(value: Any?)
}

/** A store whose [flow] is its [ObservableState]. */
class StateStore(@JvmField val flow: Any)

/** Owner of a store; [select] picks the part of its state a selector of that kind reads. */
interface StateHolder {
    val store: StateStore

    fun select(kind: Int): Any?
}

/** A store's current state, observable as it changes. */
class ObservableState(initial: Any?) {
    val state = MutableStateFlow(initial)

    companion object {
        /** Delivers the current state and every later change; never returns. */
        suspend fun collect(source: ObservableState, sink: ScopedConsumerCollector): Nothing =
            source.state.collect(sink)
    }
}

/** Hands each value to [consumer]. */
class ConsumerCollector(val consumer: StateConsumer, kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = consumer.accept(value)
}

/** Hands each value of [owner]'s state to [consumer]. */
class ScopedConsumerCollector(val consumer: StateConsumer, owner: StateHolder, kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = consumer.accept(value)
}
