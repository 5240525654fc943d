package app.profile

import app.portal.sync.DeviceSyncStatusFetcher
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Consulta o status do aparelho em IO; true só quando há status e ele está vinculado.
internal suspend fun WizardCheckCoroutine(activity: ProfileWizardActivity): Boolean {
        // The fetch runs on IO, and the caller resumes on its own dispatcher.
        val status = withContext(Dispatchers.IO) {
            DeviceSyncStatusFetcher(activity).fetch()
        }
        return status != null && status.linked
    }
