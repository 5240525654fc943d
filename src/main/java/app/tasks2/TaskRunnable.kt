/*
 * Packs several unrelated deferred actions into one Runnable, where the kind chosen at
 * construction decides how run casts and uses the stored target, argument and extra. Kinds 0 and 1
 * deliver a value to a callback. Kind 2 computes a value and then posts a kind-1 instance to a
 * Handler to deliver it. Kind 3 starts work on a Processor, kind 4 is a self-rescheduling poll on
 * an activation screen, and any other kind does nothing.
 */
package app.tasks2

import android.os.Handler
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer as ValueConsumer
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import activation.tasks.ActivationFlowTask
import activation.tasks.ActivationState
import com.lorvorio.g3player.ui.activation.ActivationActivity
import kotlinx.coroutines.launch
import java.util.concurrent.Callable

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

    /**
     * Stores the activity as target, deviceId as argument and macAddress as extra, so kind 4
     * passes deviceId and then macAddress to the activation flow, followed by the activity's own
     * deviceId.
     */
    constructor(context: ActivationActivity, deviceId: String, macAddress: String) : this(macAddress, context, deviceId, 4)

    constructor(processor: Processor, request: StartStopToken, collection: WorkerParameters.RuntimeExtras?) : this(collection, processor, request, 3)

    override fun run() {
        val i: Int = this.kind
        val any = this.target
        val obj = this.argument
        when (i) {
            0 -> {
                val finalCallback = obj as Typeface
                (any as ResourcesCompat.FontCallback).onFontRetrieved(finalCallback)
                return
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (any as ValueConsumer<Any?>).accept(obj)
                return
            }
            2 -> {
                // Stays null if the Callable throws, so the consumer then receives null instead of
                // a result.
                var str: Any? = null
                try {
                    str = (any as Callable<*>).call()
                } catch (unused: Exception) {
                }
                // Hands the result back to the consumer on the handler's thread.
                (this.extra as Handler).post(TaskRunnable(this, obj as ValueConsumer<*>, str, 1))
                return
            }
            3 -> {
                (any as Processor).startWork(obj as StartStopToken, this.extra as WorkerParameters.RuntimeExtras?)
                return
            }
            4 -> {
                val activeActivity = any as ActivationActivity
                val str = activeActivity.deviceId
                val deviceId = obj as String
                val appVersion = this.extra as String
                // Only a WAITING state starts a flow, but the repost below runs whatever the
                // state.
                if (activeActivity.state == ActivationState.WAITING) {
                    activeActivity.lifecycleScope.launch {
                        ActivationFlowTask(activeActivity, deviceId, appVersion, str).run()
                    }
                }
                // Reschedules this same runnable every 4000 ms, so the poll keeps going for as
                // long as the handler keeps running it.
                activeActivity.handler.postDelayed(this, 4000L)
                return
            }
        }
    }
}
