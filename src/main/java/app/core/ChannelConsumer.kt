/*
 * Runs worker.action on items received one at a time from worker.channel, checking that
 * worker.scope is still active before each receive, and returns once the shared pending counter in
 * worker.count drops to zero; it must only be started while at least one item is pending.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.ensureActive
import java.util.concurrent.atomic.AtomicInteger
import app.work3.ChannelWorker

/** Drains the worker's channel until no pending messages remain. */
class ChannelConsumer(
    private val worker: ChannelWorker
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val pending = worker.count as AtomicInteger
        check(pending.get() > 0) { "Check failed." }

        while (true) {
            (worker.scope as CoroutineScope).ensureActive()
            val handler = worker.action as suspend (Any?) -> Unit
            val chan = worker.channel as ReceiveChannel<Any?>
            val item = chan.receive()
            handler(item)
            if (pending.decrementAndGet() == 0) return
        }
    }
}
