/*
 * Requests the terms content for the given panel name through the activity's API.
 */
package activation.tasks

import com.lorvorio.g3player.data.model.TermsContentResponse
import com.lorvorio.g3player.ui.activation.ActivationActivity

class TermsContentFetcher(private val activity: ActivationActivity, private val panelName: String) {
    suspend fun fetch(): TermsContentResponse =
        activity.api.getTermsContent(panelName)
}
