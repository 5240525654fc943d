package app.work3;

import app.work.AppLogger;
import app.work.WorkLogger;

import app.work2.WorkHandler;
import app.work2.WorkScheduler;

import java.util.HashMap;

/**
 * Groups the handler, scheduler and logger it is given; the pending map always starts empty.
 */
public final class WorkTracker {
    public static final String TAG;
    public final WorkHandler handler;
    public final WorkLogger logger;
    public final HashMap pending;
    public final WorkScheduler scheduler;

    static {
        // The tag is built once, when the class loads, and shared by every instance.
        String tag = AppLogger.createTag("DelayedWorkTracker");
        TAG = tag;
    }

    public WorkTracker(WorkHandler workHandler, WorkScheduler workScheduler, WorkLogger workLogger) {
        this.handler = workHandler;
        this.scheduler = workScheduler;
        this.logger = workLogger;
        this.pending = new HashMap();
    }
}
