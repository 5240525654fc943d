/*
 * Runs one of many small deferred tasks, chosen by kind, each of which casts target and argument
 * to the types that branch expects. The tasks cover several areas: draining a serial queue,
 * completing or cancelling futures in work-scheduling code, delivering fonts and fragment
 * transition results, player and UI setup, and flushing a report transport. Kinds 11, 17 and 24
 * hand off to private helpers that work on the same two fields. Any kind without its own branch
 * (such as 3 or 26) falls into the final branch, which expects a report queue and a latch. Nothing
 * is shared between instances, and each run works only on the objects it was given.
 */
package app.dispatch2

import android.app.job.JobParameters
import android.content.Context
import android.database.SQLException
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ListView
import android.widget.TextView

import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.lists.ListsActivity
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import com.lorvorio.playercore.ui.player.PlayerActivity
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

import completion.FutureCompleter
import components.DeferredSet
import components.OptionalSlot
import app.status.StatusListener
import work.constraints.ConnectedState
import work.constraints.ConnectionState
import work.constraints.DefaultConstraints
import constrainttracker.SubscriptionState
import executors.PriorityThreadFactory
import executors.ScheduledResultFuture
import app.home.MultiFocusListener
import fonts.TypefaceCallback
import foreground.ForegroundTask
import fragment.EffectOperation
import fragment.TransitionEffect
import handlers.AsyncHandlers
import inject.SlotHandler
import inject.ValueSource
import app.invalidation.MultiInstanceClient
import invalidation.ObserverEntry
import app.invalidation.TableObserver
import listenable.ListenableTask
import listenable.SettableTask
import logging.LogTags
import app.player.PlayerService
import app.playback.PlayerEventListener
import reports.ReportQueue
import resolvable.ResolvableFuture
import app.work3.DelayedWorkScheduler
import strictmode.PolicyViolation
import transportapi.Priority
import transportruntime.Registry
import transportruntime.TransportImpl
import workfuture.CompletableHolder
import app.work2.WorkRecord
import workimpl.WorkerTask
import workresult.RetryResult

import kotlin.jvm.internal.Ref

import java.util.Arrays
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/** Runs one of several small deferred tasks, selected by [kind], on [target] with [argument]. */
class DispatchRunnable : Runnable {
    /**
     * kind picks the branch in run(), and target and argument are reinterpreted differently by
     * each branch, so all three must be built as a matching set.
     */
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * Shortcut for a queue step: it always takes kind 12, which runs the command and then asks the
     * gate to schedule the next one.
     */
    constructor(target: QueueGate, command: Runnable) {
        this.kind = 12
        this.target = target
        this.argument = command
    }

    /**
     * Kind 11: target supplies the tracker whose observer map is walked, and argument is the array
     * of changed table names.
     */
    private fun notifyTablesChanged() {
        val owner = target as MultiInstanceClient
        val tables = argument as Array<String>
        val pm = owner.tracker
        // The names are copied before the walk, so changes the caller later makes to its own array
        // do not reach this step.
        val tableNames = Arrays.copyOf(tables, tables.size)
        // Walks the registered observers while holding the observer map lock.
        synchronized(pm.observerMap) {
            val iterator = pm.observerMap.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next() as Map.Entry<*, *>
                val key = entry.key as TableObserver
                val value = entry.value as ObserverEntry
            }
        }
    }

    /**
     * Kind 17: settles the worker's future under the worker's lock, so the check of the
     * constraints flag and the completion happen together.
     */
    private fun completeWorkerFuture() {
        val worker: ConstraintTrackingWorker = target as ConstraintTrackingWorker
        val innerFuture = argument as ListenableTask
        synchronized(worker.lock) {
            // When constraints are unmet, the future completes with a retry result; otherwise it
            // is tied to innerFuture and finishes when that future does.
            if (worker.areConstraintsUnmet) {
                val future = worker.future
                future.set(RetryResult())
            } else {
                worker.future.setFuture(innerFuture)
            }
        }
    }

    /**
     * Kind 24: installs argument as the slot's one value and passes it to the handler that was
     * waiting for it.
     */
    private fun provideValue() {
        val holder = target as OptionalSlot
        val future = argument as ValueSource
        // The once-only check reads delegate before taking the lock; a second call throws instead
        // of replacing the value.
        if (holder.delegate !== OptionalSlot.EMPTY) {
            throw IllegalStateException("provide() can be called only once.")
        }
        val listener: SlotHandler
        // The handler is taken and cleared in the same locked step that sets the delegate, so no
        // other thread sees one change without the other.
        synchronized(holder) {
            listener = holder.handler
            holder.handler = null
            holder.delegate = future
        }
        // The handler runs after the synchronized block ends, so it does not hold the slot's
        // monitor while it works.
        listener.handle(future)
    }

    override fun run() {
        var view: TextView? = null
        var handler: Handler
        when (kind) {
            0 -> {
                val gate = target as QueueGate
                val command = argument as Runnable
                // The finally block always schedules the next queued command, even when the
                // command throws. The exception still propagates after scheduleNext runs.
                try {
                    command.run()
                    return
                } finally {
                    gate.scheduleNext()
                }
            }

            1 -> {
                (target as TypefaceCallback)
                    .deliverTypeface(argument as Typeface)
                return
            }

            2 -> {
                val transitionInfo = target as TransitionEffect
                val operation = argument as EffectOperation
                transitionInfo.completeEffect()
                // Log level 2 is Log.VERBOSE, so this message appears only when verbose logging is
                // enabled for the tag.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
                return
            }

            4 -> {
                val policy = target as String
                val violation = argument as PolicyViolation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $policy", violation)
                // After logging, the violation is rethrown on purpose so that the penalty ends the
                // current thread's work.
                throw violation
            }

            5 -> {
                SimpleBasePlayer.d0(target as SimpleBasePlayer, argument as ListenableTask)
                return
            }

            6 -> {
                NetworkTypeObserver.a(
                    target as NetworkTypeObserver,
                    argument as NetworkTypeObserver.Listener
                )
                return
            }

            7 -> {
                Util.c(target as SettableTask, argument as ListenableTask)
                return
            }

            8 -> {
                AudioRendererEventListener.EventDispatcher.f(
                    target as AudioRendererEventListener.EventDispatcher,
                    argument as String
                )
                return
            }

            9 -> {
                SphericalGLSurfaceView.b(target as SphericalGLSurfaceView, argument as SurfaceTexture)
                return
            }

            10 -> {
                val installer =
                    target as ProfileInstallerInitializer
                val context = argument as Context
                // On API 28 and above the handler comes from AsyncHandlers.createAsync; below that
                // a plain main-looper Handler is used.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlers.createAsync(Looper.getMainLooper())
                } else {
                    handler = Handler(Looper.getMainLooper())
                }
                // Math.max(1000, 1) is 1000, so nextInt returns 0 to 999 and the post is delayed
                // by 5000 to 5999 milliseconds.
                val nextInt = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(ContextRunnable(context, 1), (nextInt + 5000).toLong())
                return
            }

            11 -> {
                notifyTablesChanged()
                return
            }
            12 -> {
                val command = argument as Runnable
                val gate = target as QueueGate
                // This does the same as kind 0; it is the kind used by the QueueGate constructor.
                try {
                    command.run()
                } finally {
                    gate.scheduleNext()
                }
                return
            }
            13 -> {
                val scheduler = target as WorkerTask
                val future = argument as ListenableTask
                // The inner future is cancelled only when the worker's result has already failed;
                // in every other case this kind does nothing.
                if (scheduler.resultFuture.value is CompletableHolder.Failure) {
                    future.cancel(true)
                }
                return
            }
            14 -> {
                val scheduler = target as DelayedWorkScheduler
                val token = argument as WorkRecord
                scheduler.callbacks.stopWork(token, 3)
                return
            }
            15 -> {
                val listenersList = target as List<StatusListener>
                val source = argument as SubscriptionState
                // Each listener gets its own state, derived from the shared subscription state
                // passed in as argument.
                for (listener in listenersList) {
                    val connectionState: ConnectionState
                    val networkConstraint = source.state
                    val statusSource = listener.source
                    // A constrained source yields a connected state carrying its reason; an
                    // unconstrained one gets the shared default instance.
                    if (statusSource.isConstrained(networkConstraint)) {
                        connectionState = ConnectedState(statusSource.reason())
                    } else {
                        connectionState = DefaultConstraints.INSTANCE
                    }
                    // trySend does not suspend; if the channel is full or closed, its failure
                    // result is ignored and this state is dropped.
                    listener.scope.channel.trySend(connectionState)
                }
                return
            }
            16 -> {
                val holder = target as ForegroundTask
                val future = argument as CompletableHolder
                // Only when the holder's future has not failed is the foreground-info future
                // chained into argument; otherwise argument is cancelled.
                if (holder.future.value !is CompletableHolder.Failure) {
                    future.setFuture(holder.worker.foregroundInfoAsync())
                } else {
                    future.cancel(true)
                }
                return
            }
            17 -> {
                completeWorkerFuture()
                return
            }
            18 -> {
                // Kind 18: puts the message into the lists screen's loading dialog; nothing
                // happens when the dialog or its message view is missing.
                val activity = target as ListsActivity
                val message = argument as String
                val dialog = activity.loadingDialog
                if (dialog != null) {
                    view = dialog.findViewById<TextView>(R.id.loadingMessage)
                }
                if (view != null) {
                    view.text = message
                }
                return
            }
            19 -> {
                val list = target as ListView
                val position = argument as Ref.IntRef
                list.setSelection(position.element)
                list.requestFocusFromTouch()
                // The child index is relative to the first visible row: for example, position 7
                // with first visible 5 gives child 2, and a row off-screen gives null.
                val childAt = list.getChildAt(position.element - list.firstVisiblePosition)
                if (childAt != null) {
                    childAt.isFocusable = true
                    childAt.requestFocus()
                }
                return
            }
            20 -> {
                val strip = target as HorizontalScrollView
                val activity = argument as SeriesDetailActivity
                val selected = activity.selectedSeasonView
                var n = 0
                if (selected != null) {
                    n = selected.left
                }
                val container = activity.seasonsContainer
                // For example, a selected left edge of 100 with padding 24 scrolls to 76; a
                // negative result is clamped to 0.
                val i3 = n - container.paddingLeft
                strip.smoothScrollTo(
                    if (i3 < 0) 0 else i3,
                    0
                )
                return
            }
            21 -> {
                val activity = target as PlayerActivity
                val drawable = argument as Drawable
                val findViewById =
                    activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_rew_with_amount)
                if (findViewById != null) {
                    findViewById.foreground = drawable
                }
                val findViewById2 =
                    activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_ffwd_with_amount)
                if (findViewById2 != null) {
                    // A new Drawable from the constant state keeps the two buttons from sharing
                    // one instance; a null constant state clears that foreground.
                    findViewById2.foreground = drawable.constantState?.newDrawable()
                }
                val textView =
                    activity.playerView.findViewById<TextView?>(R.id.playerControlTitle)
                val textView2 = activity.titleText
                if (textView2 != null && textView != null) {
                    textView.text = textView2.text
                }
                val textView3 =
                    activity.playerView.findViewById<TextView?>(R.id.playerButtonTooltip)
                // The focus tooltips and the player listener are set up only when the tooltip view
                // exists in the layout.
                if (textView3 != null) {
                    val hasNext = !activity.episodes.isEmpty()
                    val findViewById3 =
                        activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_prev)
                    if (findViewById3 != null) {
                        findViewById3.setOnFocusChangeListener(
                            MultiFocusListener(
                                2,
                                textView3,
                                (if (hasNext) "Episódio anterior" else "Anterior") as String?
                            )
                        )
                    }
                    val findViewById4 =
                        activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_rew_with_amount)
                    if (findViewById4 != null) {
                        findViewById4.setOnFocusChangeListener(
                            MultiFocusListener(
                                2,
                                textView3,
                                "Retroceder 5s"
                            )
                        )
                    }
                    val findViewById5 =
                        activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_ffwd_with_amount)
                    if (findViewById5 != null) {
                        findViewById5.setOnFocusChangeListener(
                            MultiFocusListener(
                                2,
                                textView3,
                                "Avançar 15s"
                            )
                        )
                    }
                    val findViewById6 =
                        activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_next)
                    if (findViewById6 != null) {
                        findViewById6.setOnFocusChangeListener(
                            MultiFocusListener(
                                2,
                                textView3,
                                (if (hasNext) "Próximo episódio" else "Próximo") as String?
                            )
                        )
                    }
                    val playPause =
                        activity.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_play_pause)
                    if (playPause != null) {
                        playPause.setOnFocusChangeListener(
                            MultiFocusListener(
                                1,
                                activity,
                                textView3
                            )
                        )
                    }
                    // The previous listener is removed before the new one is added, so repeated
                    // runs leave exactly one registered when the player exists.
                    if (activity.playerListener != null) {
                        val player = PlayerService.player
                        if (player != null) {
                            player.removeListener(
                                (activity.playerListener)!!
                            )
                        }
                    }
                    val playerEventListener =
                        PlayerEventListener(activity, textView3)
                    activity.playerListener = playerEventListener
                    val player2 = PlayerService.player
                    if (player2 != null) {
                        player2.addListener(playerEventListener)
                    }
                }
                return
            }
            22 -> {
                val activity = target as ProfileSelectorActivity
                val function0 = argument as Function0<*>
                // The callback is skipped once the profile screen is finishing or destroyed.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    function0.invoke()
                }
                return
            }
            23 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // Passing false to jobFinished tells the JobScheduler service that the job is done
                // and needs no reschedule.
                service.jobFinished(params, false)
                return
            }
            24 -> {
                provideValue()
                return
            }
            25 -> {
                val holder = target as DeferredSet
                val future = argument as ValueSource
                var obj: Any? = future
                // The holder's monitor guards the choice between the two sets and the add, so a
                // concurrent switch from pending to values cannot split them.
                synchronized(holder) {
                    val set: MutableSet<Any?>
                    if (holder.values == null) {
                        set = holder.pending
                    } else {
                        set = holder.values
                        // Once values exist, the source is resolved right away through get() while
                        // the lock is held; before that, the source itself is queued in pending.
                        obj = future.get()
                    }
                    set.add(obj)
                }
                return
            }
            27 -> {
                val config = target as PriorityThreadFactory
                val command = argument as Runnable
                // Both the priority and the StrictMode policy apply to the current thread, so they
                // affect the command and anything else that runs later on this thread.
                Process.setThreadPriority(config.priority)
                val policy = config.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                command.run()
                return
            }
            28 -> {
                val callable = target as Callable<*>
                val holder = argument as FutureCompleter
                try {
                    val obj = callable.call()
                    val owner = holder.future as ScheduledResultFuture
                    var obj2 = obj
                    // A null result is replaced by the NULL_VALUE sentinel, because a null value
                    // in the compare-and-set below means the future is still unset.
                    if (obj == null) {
                        obj2 = ResolvableFuture.NULL_VALUE
                    }
                    // Only the first completion wins: the value is stored only if the future was
                    // still unset, and listeners are completed only on that success.
                    if (ResolvableFuture.atomicHelper.casValue(owner, null, obj2)) {
                        ResolvableFuture.complete(owner)
                    }
                } catch (e: Exception) {
                    // Any exception from the callable is routed into the completer instead of
                    // escaping run().
                    holder.setException(e)
                }
                return
            }

            else -> {
                // Every kind without its own branch arrives here, and argument must be a
                // CountDownLatch or the cast throws.
                val latch = argument as CountDownLatch
                val holder = target as ReportQueue
                try {
                    val transport = holder.transport
                    val priority: Priority = Priority.HIGHEST
                    // Only a TransportImpl can be uploaded at highest priority; any other
                    // transport type only produces a warning.
                    if (transport is TransportImpl) {
                        val event = transport.transportContext.withPriority(priority)
                        val transportRuntime = Registry.getInstance()
                        transportRuntime.uploader.logAndUpdateState(event, 1)
                    } else {
                        val s: String = LogTags.tagFor("ForcedSender")
                        // Log level 5 is Log.WARN, so the warning is skipped when that level is
                        // filtered out for the tag.
                        if (Log.isLoggable(s, 5)) {
                            Log.w(
                                s,
                                String.format(
                                    "Expected instance of `TransportImpl`, got `%s`.",
                                    transport
                                )
                            )
                        }
                    }
                } catch (_: SQLException) {
                }
                // The latch is counted down after either branch or after a swallowed SQLException,
                // which releases any thread waiting on it.
                latch.countDown()
                return
            }
        }
    }
}
