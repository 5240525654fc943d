/*
 * Runs SeriesProgressSync on the IO dispatcher. When it reports an update, the section is reloaded
 * only if "series" is still shown and the global profileId and serverKey still match the
 * arguments.
 */
package app.home2

import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.portal.sync.SeriesProgressSync

object ContinueWatchingCheck {
    suspend fun execute(seriesId: Int, activity: HomeActivity, deviceKey: String) {
        val updated = withContext(Dispatchers.IO) {
            SeriesProgressSync(seriesId, deviceKey).sync()
        }
        if (updated) {
            if (activity.currentSection == "series" &&
                G3App.DEFAULT_CONFIG.profileId == seriesId &&
                G3App.DEFAULT_CONFIG.serverKey == deviceKey) {
                activity.loadSectionData(refresh = true)
            }
        }
    }
}
