/*
 * Runs a blocking action while holding one permit of the given semaphore, and casts its result to
 * ThrottledResponse.
 */
package throttle

import app.core.ClickAction
import app.viewrequest.RequestAction
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore

class ThrottledCall(
    val gate: GateConfig,
    val action: RequestAction,
    val semaphore: Semaphore,
    val scope: OwnerScope
) : ThrottledSource {
    suspend fun acquireAndRun(): ThrottledResponse {
        // Suspends until a permit is free.
        semaphore.acquire()
        try {
            // The blocking work runs interruptibly while the permit is held.
            return runInterruptible(block = ClickAction(6, this)) as ThrottledResponse
        } finally {
            // Runs on success, failure or cancellation, so a held permit is always returned.
            semaphore.release()
        }
    }
}
