package app.work3;

import app.dispatch2.DispatchRunnable;

import app.work2.WorkCallbacks;
import app.work2.WorkRecord;
import app.work2.WorkScheduler;

import checks.NullChecks;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Posts one delayed runnable per token and keeps it in a map, so cancel can unpost that same
 * instance.
 */
public final class DelayedWorkScheduler {
    public final WorkCallbacks callbacks;
    public final long delayMillis;
    public final WorkScheduler handler;
    public final Object lock;
    public final LinkedHashMap runnables;

    public DelayedWorkScheduler(WorkScheduler workScheduler, WorkCallbacks workCallbacks) {
        NullChecks.checkParameter("runnableScheduler", workScheduler);
        // The delay is fixed: 90 minutes is 5,400,000 ms.
        long millis = TimeUnit.MINUTES.toMillis(90L);
        this.handler = workScheduler;
        this.callbacks = workCallbacks;
        this.delayMillis = millis;
        this.lock = new Object();
        this.runnables = new LinkedHashMap();
    }

    /**
     * The map entry is removed under the lock, but the runnable is unposted outside it. A token
     * with no stored runnable does nothing.
     */
    public final void cancel(WorkRecord workRecord) {
        Runnable runnable;
        NullChecks.checkParameter("token", workRecord);
        synchronized (this.lock) {
            runnable = (Runnable) this.runnables.remove(workRecord);
        }
        if (runnable != null) {
            this.handler.handler.removeCallbacks(runnable);
        }
    }

    public final void schedule(WorkRecord workRecord) {
        // Remember the runnable for this token so it can be cancelled, then post it after the delay.
        DispatchRunnable dispatchRunnable = new DispatchRunnable(14, this, workRecord);
        synchronized (this.lock) {
            // Scheduling the same token again replaces its map entry, so cancel then unposts only
            // the newest runnable.
            this.runnables.put(workRecord, dispatchRunnable);
        }
        this.handler.handler.postDelayed(dispatchRunnable, this.delayMillis);
    }
}
