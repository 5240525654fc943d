/*
 * Runs the home screen's startup content load. It first checks the list on a background thread and
 * shows a blocking expired dialog if needed. Otherwise it counts each local content table and
 * re-syncs when any count is zero. Database steps run on Dispatchers.IO, while the dialog and
 * loading indicator are touched on the caller's context, which must allow UI work.
 */
package app.home2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prefs.PreferencesProvider

class LoadContentTask(
    private val activity: HomeActivity
) {
    suspend fun run() {
        // A non-null result is the expiry message; null means the list may be loaded.
        val expiredMsg = withContext(Dispatchers.IO) { syncModals(activity) }
        if (expiredMsg != null) {
            Log.w("G3DEBUG", "loadContent: lista EXPIRADA — $expiredMsg")
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_expired)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Not cancelable, so the only ways out are the retry button, which restarts the load,
            // and the exit button, which closes every activity of the task.
            dialog.setCancelable(false)
            dialog.findViewById<android.widget.TextView>(R.id.expiredMessage).text = expiredMsg
            dialog.findViewById<android.view.View>(R.id.btnRetry).apply {
                setOnClickListener { dialog.dismiss(); activity.restartContentLoad() }
                HomeActivity.consumeKeyEvents(this)
            }
            dialog.findViewById<android.view.View>(R.id.btnExpiredExit).apply {
                setOnClickListener { dialog.dismiss(); activity.finishAffinity() }
                HomeActivity.consumeKeyEvents(this)
            }
            dialog.show()
            // Returning here skips all counting and syncing until retry calls restartContentLoad.
            return
        }
        val db = G3App.current().database
        // The six counts run one after another, each switching to the IO dispatcher separately.
        val liveCount = withContext(Dispatchers.IO) { loadLiveChannels(db) }
        val movieCount = withContext(Dispatchers.IO) { MovieListLoader(db)() }
        val seriesCount = withContext(Dispatchers.IO) { LoadSeriesTask(db).run() }
        val liveCats = withContext(Dispatchers.IO) { loadLiveCategories(db) }
        val movieCats = withContext(Dispatchers.IO) { activity.MovieCategoryLoader(db) }
        val seriesCats = withContext(Dispatchers.IO) { loadSeriesCoroutine(db) }
        // Any empty table means the local content has to be loaded again
        val hasContent = liveCount != 0 && movieCount != 0 && seriesCount != 0 && liveCats != 0 && movieCats != 0 && seriesCats != 0
        Log.i("G3DEBUG", "loadContent: live=$liveCount movie=$movieCount series=$seriesCount cats(live/movie/series)=$liveCats/$movieCats/$seriesCats dbEmpty=${!hasContent}")

        if (!hasContent) {
            activity.loadingIndicator.visibility = View.VISIBLE
            // The sync finishes before the preferences record which server address, user and time
            // the content was loaded for.
            withContext(Dispatchers.IO) { ProfileSyncCoroutine(activity) }
            PreferencesProvider.Preferences.get(activity).edit()
                .putString("last_loaded_dns", activity.serverDns)
                .putString("last_loaded_user", activity.serverUser)
                .putLong("last_loaded_at", System.currentTimeMillis())
                .apply()
            activity.loadingIndicator.visibility = View.GONE
        }

        // Runs whether or not a sync happened, and only after any sync has finished.
        activity.playbackWatcher?.loadContent()
        activity.loadSectionData(refresh = false)
    }
}
