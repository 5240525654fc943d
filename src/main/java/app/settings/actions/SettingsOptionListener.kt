/*
 * Handles the positive choice of a confirmation dialog for two hosts. Mode 0 treats the activity
 * as the settings screen, reads the saved session token and device id, and launches the unlink
 * call. Any other mode asks the parental control screen to show its PIN prompt.
 */
package app.settings.actions

import android.content.DialogInterface
import app.base.BaseActivity
import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.playercore.ui.parental.ParentalControlActivity
import kotlinx.coroutines.launch

/**
 * Listener de confirmacao: na Settings desvincula o aparelho; no controle
 * parental repassa para o ParentalControlActivity.
 */
class SettingsOptionListener(
    private val state: BaseActivity,
    /** 0 = desvincular na SettingsActivity; outros = ParentalControlActivity. */
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val activity = state as SettingsActivity
                val prefs = app.prefs.PreferencesProvider.preferencesFor(activity)
            val token = prefs.getString("activation_session_token", null)
            val deviceId = app.prefs.DeviceIds.getDeviceId(activity)
            // Runs in lifecycleScope, so the coroutine is cancelled when the activity is
            // destroyed.
            activity.lifecycleScope.launch { activity.unlinkDevice(token, prefs, deviceId) }
            }
            else -> {
                val activity = state as ParentalControlActivity
                activity.showPinPrompt()
            }
        }
    }
}
