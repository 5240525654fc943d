/*
 * Groups what a delayed-work tracker holds: a work scheduler, a runnable scheduler for delays, a
 * clock and a map of pending entries, plus a log tag built once per class.
 */
package app.work3;

import androidx.work.Clock;
import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.Scheduler;

import java.util.HashMap;

public final class WorkTracker {
    public static final String TAG;
    public final Scheduler handler;
    public final Clock logger;
    public final HashMap pending;
    public final RunnableScheduler scheduler;

    static {
        // tagWithPrefix builds the WorkManager-style log tag once, when the class is loaded.
        String tag = Logger.tagWithPrefix("DelayedWorkTracker");
        TAG = tag;
    }

    public WorkTracker(Scheduler workHandler, RunnableScheduler workScheduler, Clock workLogger) {
        this.handler = workHandler;
        this.scheduler = workScheduler;
        this.logger = workLogger;
        this.pending = new HashMap();
    }
}
