/*
 * Runs one of many unrelated actions on target, chosen by kind inside run. Each branch casts
 * target to its own type, so a kind paired with the wrong target throws ClassCastException. Branch
 * 11 builds this same class with kind 12 to cancel a Job once a future is done. Branch 4 tries the
 * private relaunch helper below API 28 and falls back to activity.recreate when it reports false.
 * Kinds without their own branch, such as 3 or 18, reach the last branch and need a ToggleTarget.
 */
package app.dispatch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.i0_2
import androidx.lifecycle.l_2
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.Logger
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.workers.ConstraintTrackingWorker
import callbacks.CallbackExecutor
import callbacks.CallbackRunnable
import com.lorvorio.g3player.ui.servers.ServerListActivity
import com.lorvorio.playercore.ui.search.SearchActivity
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import compat.ActivityRelauncher
import compat.RelaunchCallbacks
import work.constraints.ConstraintsController
import constraints.ExceptionKind
import app.events.EventStore
import fields.FadeTarget
import fields.FavoritesController
import fragments.BaseFragment
import fragments.ChannelCountLoader
import holders.ReceiverHolder
import invalidation.WriteMessage
import kotlinx.coroutines.Job
import listeners.HolderCallback
import runnables.TwoArgRunnable
import sheets.SettlingTracker
import app.constraints.ConstraintTags
import toggles.ToggleTarget

/**
 * Runnable que executa, sobre `target`, uma entre várias ações escolhida por `kind`.
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fetchProfilesContinuation = target as FetchProfilesContinuation
                fetchProfilesContinuation.invalidateOptionsMenu()
            }
            1 -> {
                val holder = target as RunnableHolder
                // pending runs before it is cleared, so a second dispatch of the same holder finds
                // null and does nothing; if run throws, pending stays set.
                holder.pending?.run()
                holder.pending = null
            }
            2 -> {
                ScheduledTask.execute(target as ScheduledTask)
            }
            4 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 recreate is called directly. Below that, relaunch is tried
                    // first, and on a false result, for example API 27 with no relaunchMethod,
                    // recreate runs instead.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else if (!relaunch(activity, sdk)) {
                        activity.recreate()
                    }
                }
            }
            5 -> {
                val logRecords = target as ArrayList<*>
                ChannelCountLoader.applyVisibility(4, logRecords)
            }
            6 -> {
                val fragment = target as BaseFragment
                // The saved state is dropped right after restore, so it is not kept past this one
                // use.
                fragment.viewOwner.stateController.restore(fragment.savedViewState)
                fragment.savedViewState = null
            }
            7 -> {
                val targetReference = target as i0_2
                // ON_PAUSE is sent before ON_STOP; the stop step runs only when b is 0 and d is
                // already set, which the first check may have just done.
                if (targetReference.c == 0) {
                    targetReference.d = true
                    targetReference.g.f(l_2.ON_PAUSE)
                }
                if (targetReference.b == 0 && targetReference.d) {
                    targetReference.g.f(l_2.ON_STOP)
                    targetReference.e = true
                }
            }
            8 -> {
                DefaultAnalyticsCollector.o(target as DefaultAnalyticsCollector)
            }
            9 -> {
                val message = target as WriteMessage
                // The flag change, the tracker stop and the close run as one step relative to
                // other code synchronized on message.lock; a null closeable is skipped.
                synchronized(message.lock) {
                    message.active = false
                    message.tracker.stop()
                    message.closeable?.close()
                }
            }
            10 -> { // CoroutineWorker: cancela o job quando o future foi cancelado
                val doneWork = target as CoroutineWorker
                if (doneWork.g.isCancelled) {
                    doneWork.f.cancel()
                }
            }
            11 -> {
                // Each exit after the cancelled check either sets a failure or retry Result on i
                // or starts the delegate.
                val trackingWorker = target as ConstraintTrackingWorker

                // Sai mais cedo se o future já foi cancelado.
                if (trackingWorker.i.isCancelled) {
                    return
                }

                // Obtenha o nome da classe do trabalho delegado
                val className = trackingWorker.c.b.a["androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"] as? String
                val logger = Logger.get()

                // A missing class name and an empty one both end with failure before any worker is
                // created.
                if (className == null || className.isEmpty()) {
                    logger.error(ConstraintTags.TAG, "No worker to delegate to.")
                    trackingWorker.i.set(Result.failure())
                    return
                }

                // Crie o trabalhador delegado usando o WorkerFactory do delegador
                val delegateWorkerFactory = trackingWorker.c.e
                val appContext = trackingWorker.b
                val workerParameters = trackingWorker.f
                // The delegate comes from the WorkerFactory held in c.e, using the tracker's own
                // context and parameters; a null result also ends in failure.
                trackingWorker.j = delegateWorkerFactory.createWorkerWithDefaultFallback(appContext, className, workerParameters)

                if (trackingWorker.j == null) {
                    logger.debug(ConstraintTags.TAG, "No worker to delegate to.")
                    trackingWorker.i.set(Result.failure())
                    return
                }

                // Obter processador de trabalho para conectar restrições
                val workManager = WorkManagerImpl.getInstance(trackingWorker.b)
                val workDatabase = workManager.workDatabase
                trackingWorker.j?.let { delegated ->
                    val dbWorkSpec = workDatabase.workSpecDao().getWorkSpec(trackingWorker.c.a.toString())

                    // The work spec is looked up by the string form of c.a; when none is stored
                    // the constraints cannot be checked, so the result is failure.
                    if (dbWorkSpec == null) {
                        trackingWorker.i.set(Result.failure())
                        return
                    }

                    val constraintsTracker = ConstraintsController(workManager.trackers)
                    val dispatcher = workManager.workTaskExecutor.taskCoroutineDispatcher

                    val job = ExceptionKind.listen(constraintsTracker, dbWorkSpec, dispatcher, trackingWorker)
                    // The Job returned by listen is cancelled through kind 12 once i is done,
                    // whatever Result it gets.
                    trackingWorker.i.addListener(DispatchRunnable(12, job), CallbackExecutor(1))

                    // Constraints are checked once before startWork; when they are unmet, retry is
                    // set and the delegate never starts.
                    if (!constraintsTracker.isSatisfied(dbWorkSpec)) {
                        logger.debug(ConstraintTags.TAG, "Constraints not met for delegate $className. Requesting retry.")
                        trackingWorker.i.set(Result.retry())
                        return
                    }

                    logger.debug(ConstraintTags.TAG, "Constraints met for delegate $className")

                    try {
                        // The delegate's future is forwarded through CallbackRunnable kind 17 on
                        // the executor c.c; a synchronous throw from startWork goes to the catch
                        // below.
                        val future = delegated.startWork()
                        future.addListener(
                            CallbackRunnable(17, trackingWorker, future),
                            trackingWorker.c.c
                        )
                    } catch (th: Throwable) {
                        logger.debug(
                            ConstraintTags.TAG,
                            "Delegated worker $className threw exception in startWork.",
                            th
                        )

                        // h is read under g's lock, so it agrees with other code holding that
                        // lock; true gives retry, false gives failure.
                        synchronized(trackingWorker.g) {
                            if (trackingWorker.h) {
                                logger.debug(ConstraintTags.TAG, "Constraints were unmet, Retrying.")
                                trackingWorker.i.set(Result.retry())
                            } else {
                                trackingWorker.i.set(Result.failure())
                            }
                        }
                    }
                }
            }
            12 -> {
                val scope = target as Job
                scope.cancel()
            }
            13 -> {
                val serverListActivity = target as ServerListActivity
                serverListActivity.finish()
            }
            14 -> { // limpa o fundo do conteúdo, exceto nas telas com essas tags
                val layout = target as ViewGroup
                val group = layout.getChildAt(0)
                if (group != null) {
                    // Screens whose first child carries one of these tags keep their backgrounds;
                    // any other tag, null included, has them cleared.
                    val validTags = listOf("g3_mobile_detail", "g3_mobile_home", "g3_mobile_choice")
                    if (!validTags.contains(group.tag)) {
                        group.setBackgroundColor(Color.TRANSPARENT)
                        if (group is ViewGroup) {
                            for (i in 0 until group.childCount) {
                                val child = group.getChildAt(i)
                                val childLp = child.layoutParams
                                // -1 is MATCH_PARENT, so only children filling both dimensions are
                                // cleared: width -1 with height -2 keeps its background. Only the
                                // direct children of the first child are visited.
                                if (childLp != null && childLp.width == -1 && childLp.height == -1) {
                                    child.setBackgroundColor(Color.TRANSPARENT)
                                }
                            }
                        }
                    }
                }
            }
            15 -> {
                val searchActivity = target as SearchActivity
                val imm = searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_FORCED asks the input method to show the keyboard for searchInput even
                // without an explicit user request.
                imm.showSoftInput(searchActivity.searchInput, InputMethodManager.SHOW_FORCED)
            }
            16 -> {
                val forthReceiverHolder = target as ReceiverHolder
                val callback = HolderCallback(16, forthReceiverHolder)
                // The cast needs the field to hold an EventStore at this moment; otherwise it
                // throws before anything is submitted.
                val focusedEvent = forthReceiverHolder._focusedCategoryChannelTriple as EventStore
                focusedEvent.submit(callback)
            }
            17 -> {
                (target as CarouselLayoutManager).E0()
            }
            19 -> {
                val sideSheets = target as SettlingTracker
                // settling is reset before either branch below, and stays false if neither runs.
                sideSheets.settling = false
                val behavior = sideSheets.behavior as SideSheetBehavior<*>
                val sheet = behavior.i
                // If the sheet still needs settling, settleTo is called again toward targetState;
                // otherwise targetState goes to x only when h equals 2, and nothing else happens.
                if (sheet != null && sheet.keepSettling()) {
                    sideSheets.settleTo(sideSheets.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(sideSheets.targetState)
                }
            }
            20 -> {
                (target as FavoritesController).setIsInSearchViewMode(true)
            }
            21 -> {
                val fadeTarget = target as FadeTarget
                val isPopupShowing = fadeTarget.dropdown.isPopupShowing
                // The same popup state feeds both setShowing and wasPopupShowing, keeping the two
                // in step.
                fadeTarget.setShowing(isPopupShowing)
                fadeTarget.wasPopupShowing = isPopupShowing
            }
            22 -> {
                val view = (target as TextInputLayout).e
                view.requestLayout()
            }
            else -> {
                // Reached by every kind without a branch, for example 3, 18 or 23, and always
                // toggles with false.
                val childAnim = target as ToggleTarget
                childAnim.toggle(false)
            }
        }
    }

    // Recria a Activity pelo relaunch interno das versões antigas; false se não foi possível.
    private fun relaunch(activity: Activity, sdk: Int): Boolean {
        // Only API 26 and 27 call relaunchMethod; lower levels use activity.recreate between the
        // two posts.
        val needsRelaunchCall = sdk == 26 || sdk == 27
        val relaunchMethod = ActivityRelauncher.relaunchMethod
        if (needsRelaunchCall && relaunchMethod == null) return false
        // At least one of the two stop methods must be present on every level, or relaunch gives
        // up before touching the activity.
        if (ActivityRelauncher.legacyStopMethod == null && ActivityRelauncher.stopMethod == null) return false

        val token: Any
        val activityThread: Any
        val application: Application
        val callbacks: RelaunchCallbacks
        // Reading token and activityThread and registering callbacks are guarded together; a null
        // field value or any Throwable returns false with nothing posted.
        try {
            token = ActivityRelauncher.tokenField.get(activity) ?: return false
            activityThread = ActivityRelauncher.mainThreadField.get(activity) ?: return false
            application = activity.application
            callbacks = RelaunchCallbacks(activity)
            application.registerActivityLifecycleCallbacks(callbacks)
        } catch (e: Throwable) {
            return false
        }

        val handler = ActivityRelauncher.mainHandler
        return try {
            // The kind 1 and kind 2 runnables are posted on the handler before and after the
            // relaunch, so both run later from its queue, not inline.
            handler.post(TwoArgRunnable(callbacks, token, 1))
            try {
                if (!needsRelaunchCall) {
                    activity.recreate()
                } else {
                    relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                }
            } finally {
                // Posted in finally so the second runnable is queued even when recreate or the
                // reflective call throws; that Throwable then makes relaunch return false.
                handler.post(TwoArgRunnable(application, callbacks, 2))
            }
            true
        } catch (e: Throwable) {
            false
        }
    }
}
