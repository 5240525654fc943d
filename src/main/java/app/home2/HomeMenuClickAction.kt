/*
 * Maps a numeric home menu code to an action on the home activity: opening its menu, starting
 * another screen, or showing the exit dialog. Each instance holds the activity and the code, so it
 * can be handed over wherever a no-argument callback is expected and run later through invoke.
 */
package app.home2

import android.content.Intent
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.g3player.ui.lists.ListsActivity
import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.playercore.ui.favorites.FavoritesActivity
import com.lorvorio.playercore.ui.history.HistoryActivity
import com.lorvorio.playercore.ui.recommend.RecommendationActivity
import com.lorvorio.playercore.ui.search.SearchActivity
import com.lorvorio.playercore.ui.speed.SpeedTestActivity

/**
 * Codes 0 to 6 and 8 pick a menu entry; any other value, including negatives, shows the exit dialog.
 */
internal class HomeMenuClickAction(private val activity: HomeActivity, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            // Code 0 stays on this activity and opens its menu instead of starting a screen.
            0 -> activity.showMenu()
            1 -> activity.startActivity(Intent(activity, FavoritesActivity::class.java))
            2 -> activity.startActivity(Intent(activity, SearchActivity::class.java))
            3 -> activity.startActivity(Intent(activity, HistoryActivity::class.java))
            4 -> activity.startActivity(Intent(activity, ListsActivity::class.java))
            5 -> activity.startActivity(Intent(activity, SpeedTestActivity::class.java))
            6 -> activity.startActivity(Intent(activity, SettingsActivity::class.java))
            // currentSection is read when invoke runs, not when the action is built, so the
            // recommendation screen gets the section shown at click time.
            8 -> activity.startActivity(Intent(activity, RecommendationActivity::class.java).putExtra("stream_type", activity.currentSection))
            else -> activity.showExitDialog()
        }
    }
}
