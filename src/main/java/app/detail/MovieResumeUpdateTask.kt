/*
 * Fills a movie detail screen's resume section from saved playback progress. Progress is loaded on
 * the IO dispatcher, then treated as watched, partly watched or absent, and the matching labels,
 * buttons and progress bar are set on the activity. With no usable progress, none of these views
 * are changed. Both play buttons get their listeners on every call, whichever branch ran.
 */
package app.detail

import android.view.View
import app.prefs.AppHelper
import app.status.AppHolder
import com.lorvorio.g3player.R
import com.lorvorio.playercore.data.model.PlaybackProgress
import com.lorvorio.playercore.ui.detail.MovieDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MovieResumeUpdateTask(activity: MovieDetailActivity) {
    val status = AppHolder.getInstance()
    
    // Check saved position
    val progress = withContext(Dispatchers.IO) {
         loadMovieStatusCoroutine(status, activity)
    } as PlaybackProgress?
    
    // Check if there's progress and it's either completed or watched to at least 90%
    val isWatched = progress != null && progress.position > 0 && progress.duration > 0 && 
            (progress.isCompleted || (progress.duration > 0 && progress.position > 0 && progress.position.toDouble() / progress.duration >= 0.9))

    // Watched means completed, or at least 90% played with a positive position and duration: 5400
    // of 6000 gives 0.9 and lands here.
    if (isWatched && progress != null) {
         activity.resumeRow.visibility = View.VISIBLE
         activity.resumeText.text = " Assistido"
         activity.btnPlay.text = "Assistir novamente"
         activity.btnRestart.visibility = View.GONE
    } else if (progress != null && progress!!.position > 0 && progress!!.duration > 0) {
        // The played fraction becomes the fill weight, so 1800 of 6000 gives 0.3.
        val percent = progress!!.position.toFloat() / progress!!.duration
        activity.savedPosition = progress!!.position
        
        activity.resumeRow.visibility = View.VISIBLE
        
        // Update progress width once the view is laid out
        val params = activity.progressFill.layoutParams
        // Deferred with post so that the weight is applied after the view is laid out.
        activity.progressFill.post {
            (params as android.widget.LinearLayout.LayoutParams).weight = percent
            activity.progressFill.layoutParams = params
        }
        
        val currentStr = AppHelper.formatTimeRange(progress!!.position, progress!!.duration)
        activity.resumeText.text = "Assistido até $currentStr"
        activity.btnPlay.text = activity.getString(R.string.btn_continue)
        activity.btnRestart.visibility = View.VISIBLE
    }

    // The listener reads savedPosition when clicked, not when it is set.
    activity.btnPlay.setOnClickListener { activity.startPlayback(activity.savedPosition) }
    activity.btnRestart.setOnClickListener { activity.startPlayback(0L) }
}
