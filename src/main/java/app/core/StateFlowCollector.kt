/*
 * Emits by kind: kind 0 unwraps each DataStoreState for a downstream collector, and any other kind
 * stores each FlowValue into a StateHolder's state.
 */
package app.core

import app.state.FlowValue
import app.state.StateHolder
import kotlinx.coroutines.flow.FlowCollector

class StateFlowCollector(
    private val kind: Int,
    private val source: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val collector = source as FlowCollector<Any?>
                val state = value as DataStoreState
                // Error states rethrow their stored exception to the collector, and InitialState
                // or any other non-Ready state also throws, so only Ready values ever reach
                // collector.emit.
                if (state is ExceptionKind) {
                    throw state.exception
                } else if (state is FailedResult) {
                    throw state.exception
                } else if (state !is Ready) {
                    if (state is InitialState) {
                        throw IllegalStateException(
                            "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                        )
                    }
                    throw NoWhenBranchMatchedException()
                }

                val item = (state as Ready).value
                collector.emit(item)
            }
            else -> {
                val dataState = value as FlowValue
                val holder = source as StateHolder
                // Overwrites the holder's state with the latest value; nothing is emitted
                // downstream.
                holder.state.set(dataState)
            }
        }
    }
}
