/*
 * Puts a 90-minute time limit on running work. schedule posts a runnable that stops the work with
 * a timeout reason, and cancel withdraws that runnable if the work ends first. The map of
 * runnables, keyed by token, is only touched under the lock. Posting to and cancelling with the
 * runnable scheduler happen outside the lock.
 */
package app.work3;

import androidx.work.RunnableScheduler;
import androidx.work.WorkInfo;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncher;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public final class DelayedWorkScheduler {
    public final WorkLauncher callbacks;
    public final long delayMillis;
    public final RunnableScheduler handler;
    public final Object lock;
    public final LinkedHashMap runnables;

    public DelayedWorkScheduler(RunnableScheduler workScheduler, WorkLauncher workCallbacks) {
        Intrinsics.checkNotNullParameter(workScheduler, "runnableScheduler");
        long millis = TimeUnit.MINUTES.toMillis(90L);
        this.handler = workScheduler;
        this.callbacks = workCallbacks;
        this.delayMillis = millis;
        this.lock = new Object();
        this.runnables = new LinkedHashMap();
    }

    public final void cancel(StartStopToken workRecord) {
        Runnable runnable;
        Intrinsics.checkNotNullParameter(workRecord, "token");
        synchronized (this.lock) {
            // Removing under the lock means each stored runnable is handed to handler.cancel at
            // most once. An unknown or already-cancelled token finds null and does nothing.
            runnable = (Runnable) this.runnables.remove(workRecord);
        }
        if (runnable != null) {
            this.handler.cancel(runnable);
        }
    }

    public final void schedule(StartStopToken workRecord) {
        // Remember the runnable for this token so it can be cancelled, then post it after the delay.
        // When the delay runs out, the work is stopped for timing out.
        Runnable dispatchRunnable = () -> this.callbacks.stopWork(workRecord, WorkInfo.STOP_REASON_TIMEOUT);
        synchronized (this.lock) {
            // Scheduling the same token twice replaces the stored runnable, so cancel only
            // withdraws the newer one.
            this.runnables.put(workRecord, dispatchRunnable);
        }
        this.handler.scheduleWithDelay(this.delayMillis, dispatchRunnable);
    }
}
