/*
 * Loads the panel's terms text off the main thread, shows it on the activation screen, and then
 * posts a follow-up to the terms scroll view.
 */
package activation.tasks

import app.prefs.PreferencesProvider
import app.text.StringUtils
import com.lorvorio.g3player.ui.activation.ActivationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TermsDisplayLoader(private val activity: ActivationActivity) {
    suspend fun load() {
        try {
            val prefs = PreferencesProvider.prefs(activity)
            val panelName = prefs.getString("painel_name", "defaultpanel") ?: "defaultpanel"
            val response = withContext(Dispatchers.IO) { TermsContentFetcher(activity, panelName).fetch() }
            // Nothing is shown or posted when the request succeeds but the content is blank.
            if (response.success && !StringUtils.isBlank(response.content)) {
                activity.termsContentText.text = response.content
                activity.termsScrollView.post(DismissDialogListener(activity, 4))
            }
        } catch (e: Exception) {
            // A failure posts the same listener type with 5 instead of 4.
            activity.termsScrollView.post(DismissDialogListener(activity, 5))
        }
    }
}
