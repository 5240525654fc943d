/*
 * Builds WorkManager's scheduler list: a platform scheduler picked by API level, then a
 * GreedyScheduler that shares the same processor and task executor. From API 23 it uses
 * SystemJobScheduler. Below that it tries to load GcmScheduler by reflection and falls back to
 * SystemAlarmScheduler. The service component backing the chosen platform scheduler is enabled so
 * the system can start it.
 */
package app.work2

import android.content.Context
import android.os.Build
import androidx.work.Clock
import androidx.work.Configuration
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.Scheduler
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.background.greedy.GreedyScheduler
import androidx.work.impl.background.systemalarm.SystemAlarmService
import androidx.work.impl.background.systemalarm.SystemAlarmScheduler
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.PackageManagerHelper
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * Always returns two entries: index 0 is the platform scheduler and index 1 is the
 * GreedyScheduler.
 */
val createSchedulersRef: (Context, Configuration, TaskExecutor, WorkDatabase, Trackers, Processor) -> List<Scheduler> = { context, configuration, taskExecutor, workDatabase, trackers, processor ->
    val schedulers = arrayOfNulls<Scheduler>(2)
    val sdkInt = Build.VERSION.SDK_INT
    var schedulerCandidate: Scheduler? = null
    val tag = Logger.tagWithPrefix("Schedulers")
    if (sdkInt >= 23) {
        // For example, SDK_INT 26 takes this branch, while SDK_INT 22 goes to the GCM and alarm
        // path below.
        schedulerCandidate = SystemJobScheduler(context, workDatabase, configuration)
        // The job service must be enabled, or the platform cannot start it to run scheduled work.
        PackageManagerHelper.setComponentEnabled(context, SystemJobService::class.java, true)
        Logger.get().debug(tag, "Created SystemJobScheduler and enabled SystemJobService")
    } else {
        // The configured clock is passed to the GcmScheduler constructor, which is looked up with
        // a (Context, Clock) signature.
        val clockProvider = configuration.clock
        try {
            // Reflection avoids a compile-time dependency on the GCM class. A missing class or
            // constructor, or a failing constructor, lands in the catch below.
            val clazz = Class.forName("androidx.work.impl.background.gcm.GcmScheduler")
            val constructor = clazz.getConstructor(Context::class.java, Clock::class.java)
            schedulerCandidate = constructor.newInstance(context, clockProvider) as Scheduler
            Logger.get().debug(tag, "Created androidx.work.impl.background.gcm.GcmScheduler")
        } catch (throwable: Throwable) {
            // The stack trace is written only when WorkManager's debug logging is on.
            Logger.get().debug(tag, "Unable to create GCM Scheduler", throwable)
            // Reset explicitly so the alarm fallback below always runs after a failed GCM attempt.
            schedulerCandidate = null
        }
        if (schedulerCandidate == null) {
            schedulerCandidate = SystemAlarmScheduler(context)
            // The alarm service is enabled only on this fallback path, mirroring the job service
            // enablement above.
            PackageManagerHelper.setComponentEnabled(context, SystemAlarmService::class.java, true)
            Logger.get().debug(tag, "Created SystemAlarmScheduler")
        }
    }
    schedulers[0] = schedulerCandidate
    val greedyScheduler = GreedyScheduler(
        context,
        configuration,
        trackers,
        processor,
        WorkLauncherImpl(processor, taskExecutor),
        taskExecutor
    )
    schedulers[1] = greedyScheduler
    schedulers.requireNoNulls().asList()
}
