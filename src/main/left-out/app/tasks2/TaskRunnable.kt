/*
 * Packs several deferred actions into one Runnable whose kind, set at construction, decides how
 * run casts and uses the stored target, argument and extra. Kinds 0 to 3 deliver or compute values
 * and start work. Kind 4 polls an activation screen, and kind 5 steps a header fling animation
 * frame by frame. Any other kind sends a crash report and then sleeps for a backoff delay on the
 * calling thread.
 */
package app.tasks2

import android.os.Handler
import android.graphics.Typeface
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.behavior.FlingHeaderBehavior
import app.callback.ValueConsumer
import app.content.ContentPayload
import app.kotlin.TypefaceCallback
import app.report.CrashReport
import app.report.CrashReporter
import app.scope.ActivityScopes
import app.scope.FetchTimedContinuation
import app.tasks.CompletionSource
import app.view.ViewPoster
import app.work2.DataStoreMessage
import app.work2.WorkRecord
import activation.tasks.ActivationFlowTask
import activation.tasks.ActivationState
import com.lorvorio.g3player.ui.activation.ActivationActivity
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger

class TaskRunnable : Runnable {

    private val kind: Int
    private val target: Any?
    private val argument: Any?
    private val extra: Any?

    constructor(extra: Any?, target: Any?, argument: Any?, kind: Int) {
        this.kind = kind
        this.extra = extra
        this.target = target
        this.argument = argument
    }

    constructor(context: ActivationActivity, deviceId: String, macAddress: String) : this(macAddress, context, deviceId, 4)

    constructor(processor: DataStoreMessage, request: WorkRecord?, collection: FetchTimedContinuation?) : this(collection, processor, request, 3)

    /**
     * The crash reporter becomes extra, the report becomes target and the completion source
     * becomes argument; kind 6 falls into the else branch of run.
     */
    constructor(provider: CrashReporter, report: CrashReport, publisher: CompletionSource) : this(provider, report, publisher, 6)

    override fun run() {
        val i: Int = this.kind
        val any = this.target
        val obj = this.argument
        when (i) {
            0 -> {
                val resultExtractor = any as ContentPayload
                val finalCallback = obj as Typeface
                // The payload's target may be null, in which case the typeface is dropped.
                val obj2 = resultExtractor.target
                (obj2 as TypefaceCallback?)?.onTypefaceReady(finalCallback)
                return
            }
            1 -> {
                (any as ValueConsumer).accept(obj)
                return
            }
            2 -> {
                // Stays null if the Callable throws, so the consumer then receives null.
                var str: Any? = null
                try {
                    str = (any as Callable<*>).call()
                } catch (unused: Exception) {
                }
                // Hands the result back to the consumer on the handler's thread.
                (this.extra as Handler).post(TaskRunnable(this, obj as ValueConsumer, str, 1))
                return
            }
            3 -> {
                (any as DataStoreMessage).startWork(obj as WorkRecord?, this.extra as FetchTimedContinuation?)
                return
            }
            4 -> {
                val activeActivity = any as ActivationActivity
                val str = activeActivity.deviceId
                val deviceId = obj as String
                val appVersion = this.extra as String
                if (activeActivity.state == ActivationState.WAITING) {
                    ActivityScopes.lifecycleScope(activeActivity).launch {
                        ActivationFlowTask(activeActivity, deviceId, appVersion, str)
                    }
                }
                // Reschedules this runnable every 4000 ms whatever the state, so the poll
                // continues for as long as the handler keeps running it.
                activeActivity.handler.postDelayed(this, 4000L)
                return
            }
            5 -> {
                val headerDefaultBehavior = this.extra as FlingHeaderBehavior
                val coordinatorLayout = any as CoordinatorLayout
                // Without a view the animation step ends at once.
                val view = obj as View? ?: return
                val scroller = headerDefaultBehavior.scroller
                if (scroller != null) {
                    // While the scroller is still moving, its current y becomes the header offset
                    // and this runnable is posted for the next animation frame; the loop stops
                    // when computeScrollOffset returns false or the scroller is null.
                    if (scroller.computeScrollOffset()) {
                        val y = headerDefaultBehavior.scroller.currY
                        (this.extra as FlingHeaderBehavior).updateHeaderOffset(coordinatorLayout, view, y)
                        ViewPoster.postOnAnimation(view, this)
                        return
                    }
                    @Suppress("UNCHECKED_CAST")
                    val behavior = this.extra as AppBarLayout.BaseBehavior<AppBarLayout>
                    val coordinatorLayout2 = any as CoordinatorLayout
                    val scrolledView1 = obj as AppBarLayout
                    behavior.F(coordinatorLayout2, scrolledView1)
                    if (scrolledView1.l) {
                        scrolledView1.e(scrolledView1.f(AppBarLayout.BaseBehavior.C(coordinatorLayout2)))
                    }
                    return
                }
                return
            }
            else -> {
                // Sends the report, resets the rate limiter's counter to zero, and then computes
                // and sleeps for a backoff delay.
                val predefinedVersion = any as CrashReport
                val obj2 = obj as CompletionSource
                (this.extra as CrashReporter).sendReport(predefinedVersion, obj2)
                ((this.extra as CrashReporter).rateLimiter.counter as AtomicInteger).set(0)
                val reporter = this.extra as CrashReporter
                // Delay in ms is 60000 / rate times base to the power of attempts, capped at
                // 3600000: rate 1, base 2 and 3 attempts give 480000 ms, logged as 480.00 s, while
                // 10 attempts would give 61440000 and are capped.
                val d = 60000.0 / reporter.rate
                val pow = Math.pow(reporter.base, reporter.attempts().toDouble())
                val min = Math.min(3600000.0, pow * d)
                val locale = Locale.US
                val str3 = "Delay for: " + String.format(locale, "%.2f", (min / 1000.0)) + " s for report: " + predefinedVersion.name
                // Level 3 is Log.DEBUG, so the message is always built but only written when debug
                // logging is enabled for that tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", str3, null)
                }
                try {
                    // Blocks the calling thread for the whole delay; an interrupt ends the sleep
                    // early without error.
                    Thread.sleep(min.toLong())
                } catch (unused2: InterruptedException) {
                }
                return
            }
        }
    }
}
