package app.work2

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemalarm.SystemAlarmService
import androidx.work.impl.background.systemjob.SystemJobService
import app.util.CollectionUtils
import app.work.AppLogger
import app.work.ClockProvider
import app.work.Configuration
import app.work.PackageManagerHelper
import app.work.Processor
import app.work.SystemAlarmScheduler
import app.work.SystemJobScheduler
import app.work.TaskExecutor
import app.work3.ConstraintScheduler

/**
 * Always returns two entries: index 0 is the platform scheduler and index 1 is the
 * ConstraintScheduler.
 */
val createSchedulersRef: (Context, Configuration, TaskExecutor, WorkDatabase, Processor, DataStoreMessage) -> List<AiRepository> = { context, configuration, taskExecutor, workDatabase, processor, trackers ->
    val schedulers = arrayOfNulls<AiRepository>(2)
    val sdkInt = Build.VERSION.SDK_INT
    var schedulerCandidate: AiRepository? = null
    val tag = SchedulerTags.TAG
    if (sdkInt >= 23) {
        // API 23 and above use the job scheduler, with its service component enabled so the system
        // can bind to it.
        schedulerCandidate = SystemJobScheduler(context, workDatabase, configuration)
        PackageManagerHelper.setEnabled(context, SystemJobService::class.java, true)
        AppLogger.get().log(tag, "Created SystemJobScheduler and enabled SystemJobService")
    } else {
        val clockProvider = configuration.clock
        try {
            // Loaded by reflection so a missing GCM class or constructor only leaves the candidate
            // null instead of failing.
            val clazz = Class.forName("androidx.work.impl.background.gcm.GcmScheduler")
            val constructor = clazz.getConstructor(Context::class.java, ClockProvider::class.java)
            schedulerCandidate = constructor.newInstance(context, clockProvider) as AiRepository
            AppLogger.get().log(tag, "Created androidx.work.impl.background.gcm.GcmScheduler")
        } catch (throwable: Throwable) {
            // Level 3 equals Log.DEBUG, so the stack trace is written only when debug logging is
            // on.
            if (AppLogger.get().level <= 3) {
                Log.d(tag, "Unable to create GCM Scheduler", throwable)
            }
            schedulerCandidate = null
        }
        // Below API 23 without GCM, alarm scheduling is the final fallback.
        if (schedulerCandidate == null) {
            schedulerCandidate = SystemAlarmScheduler(context)
            PackageManagerHelper.setEnabled(context, SystemAlarmService::class.java, true)
            AppLogger.get().log(tag, "Created SystemAlarmScheduler")
        }
    }
    schedulers[0] = schedulerCandidate
    val greedyScheduler = ConstraintScheduler(
        context,
        configuration,
        processor,
        trackers,
        DelayedRunnable(trackers, taskExecutor),
        taskExecutor
    )
    schedulers[1] = greedyScheduler
    CollectionUtils.asList(schedulers)
}
