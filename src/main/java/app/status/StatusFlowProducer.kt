package app.status

import app.subscription.SubscriptionLog
import app.subscription.SubscriptionState
import app.work.AppLogger
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import work.constraints.ConnectedState
import work.constraints.ConnectionState
import work.constraints.DisconnectedState

/**
 * Produz os estados de conexão da fonte. O ouvinte fica inscrito em [SubscriptionState] enquanto
 * o fluxo estiver aberto, e o estado atual é enviado logo na inscrição.
 *
 * @param source A fonte das informações de subscrição.
 */
internal class StatusFlowProducer(private val source: StatusSource) {
    suspend fun ProducerScope<ConnectionState>.produce() {
        val listener = StatusListener(source, this)
        val tracker = source.subscriptionState
        // Registering the listener, the first-listener setup and the initial send all run under
        // one lock, so another listener cannot read currentState before it has been set.
        synchronized(tracker.lock) {
            // A listener that is already present is not added again and gets no initial state.
            if (tracker.listeners.add(listener)) {
                // O primeiro ouvinte lê o estado inicial e inicia o acompanhamento
                if (tracker.listeners.size == 1) {
                    tracker.currentState = tracker.readCurrentState()
                    AppLogger.get().debug(
                        SubscriptionLog.TAG,
                        "${tracker.javaClass.simpleName}: initial state = ${tracker.currentState}"
                    )
                    tracker.startTracking()
                }
                val state = if (source.isRestricted(tracker.currentState)) {
                    DisconnectedState(source.restrictionReason())
                } else {
                    ConnectedState
                }
                // trySend never suspends while the lock is held; if the channel buffer is full,
                // this initial state is dropped.
                channel.trySend(state)
            }
        }
        // Suspends until the collector cancels or the channel closes, then removes this listener
        // from the tracker.
        awaitClose {
            source.subscriptionState.removeListener(listener)
        }
    }
}
