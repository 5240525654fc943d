package app.work

import androidx.work.CoroutineWorker
import app.work.l_2

// The worker has no foreground info, so the future is never completed here.
suspend fun runForegroundWork(
    future: l_2,
    worker: CoroutineWorker
) {
    throw IllegalStateException("Not implemented")
}
