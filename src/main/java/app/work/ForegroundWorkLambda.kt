package app.work

import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import com.google.common.util.concurrent.ListenableFuture

// The worker has no foreground info, so the future is never completed here.
suspend fun runForegroundWork(
    future: ListenableFuture<ForegroundInfo>,
    worker: CoroutineWorker
) {
    throw IllegalStateException("Not implemented")
}
