/*
 * Runs the worker's doWork and completes its future with the result or with any thrown error.
 */
package app.work

import androidx.work.CoroutineWorker

internal suspend fun runWorker(worker: CoroutineWorker) {
    try {
        val message = worker.doWork()
        worker.future.set(message)
    } catch (throwable: Throwable) {
        worker.future.setException(throwable)
    }
}
