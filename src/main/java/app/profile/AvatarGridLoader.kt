/*
 * Fetches avatars on the IO dispatcher, then builds the wizard's avatar grid from them. It sets a
 * column count from the screen width, then an adapter over the fetched list. A focus task is
 * posted last so it runs after layout.
 */
package app.profile

import androidx.recyclerview.widget.GridLayoutManager
import app.nav.AvatarFetcher
import app.servers2.ItemAdapter
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AvatarGridLoader(private val activity: ProfileWizardActivity) {

    suspend fun load() {
        val avatars = withContext(Dispatchers.IO) { AvatarFetcher.fetch() }
        // Pixels are converted to dp, so 1080px at density 3.0 is 360dp. That gives 3 columns,
        // which is raised to the minimum of 4.
        val dpWidth = activity.resources.displayMetrics.run { widthPixels / density }
        // One column per 110dp of screen width, between 4 and 8 columns
        val cols = (dpWidth / 110).toInt().coerceIn(
            4,
            8
        )
        activity.wizardAvatarGrid.layoutManager = GridLayoutManager(activity, cols)
        activity.wizardAvatarGrid.adapter = ItemAdapter(
            activity,
            avatars,
            WizardUrlPinHandler(activity, 0)
        )
        activity.wizardAvatarGrid.post(WizardFocusRunner(activity, 3))
    }
}
