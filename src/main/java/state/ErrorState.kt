package state

import activation.tasks.CreateScreenCodeCoroutine
import activation.tasks.ScreenCodeStatusCoroutine
import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.ui.activation.ActivationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Poll of the WELCOME / CODE_INPUT screens (kind 12): asks the panel for a screen code, shows it
 * with its QR, then polls its status until a reseller takes it (then WAITING). Reposts itself
 * every 5 s while it is the activity's current poll.
 */
class ErrorState(private val kind: Int, private val activity: ActivationActivity) : Runnable {

    override fun run() {
        if (activity.isFinishing || activity.pollRunnable !== this) return
        activity.lastPollTime = System.currentTimeMillis()
        activity.lifecycleScope.launch {
            try {
                val token = activity.getOrCreateSessionToken()
                val current = activity.code
                if (current == null) {
                    val created = withContext(Dispatchers.IO) { CreateScreenCodeCoroutine(activity, token).execute() }
                    if (created.success && !created.code.isNullOrBlank()) {
                        activity.code = created.code
                        activity.qrData = created.url ?: created.code
                        activity.showCode()
                    } else {
                        created.message?.let { activity.codeStatusText.text = it }
                    }
                } else {
                    val status = withContext(Dispatchers.IO) { ScreenCodeStatusCoroutine(activity, token, current).execute() }
                    if (status.success && !status.panel_name.isNullOrBlank()) {
                        activity.showWaiting(status.panel_name, status.display_name)
                        return@launch
                    }
                    if (!status.success) {
                        // Code refused or expired: a new one is asked for on the next poll.
                        activity.code = null
                        status.message?.let { activity.codeStatusText.text = it }
                    }
                }
            } catch (_: Exception) {
                activity.codeStatusText.text = "Sem conexão. Verifique a internet e tente novamente."
            }
            if (activity.pollRunnable === this@ErrorState) activity.handler.postDelayed(this@ErrorState, 5000L)
        }
    }
}
