/*
 * Loads movie info off the main thread through VodInfoLoader and writes it into the player
 * screen's views.
 */
package app.playback

import android.view.View
import android.widget.TextView
import com.lorvorio.g3player.R
import com.lorvorio.playercore.ui.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VodDetailsBinder(private val activity: PlayerActivity) {
    suspend fun bind() {
        val info = withContext(Dispatchers.IO) {
            VodInfoLoader(activity).load()
        }
        // The loading bar is hidden whether or not info arrived, so a failed load does not leave
        // it spinning.
        activity.loadingBar.visibility = View.GONE
        if (info != null) {
            // Each field replaces what is on screen only when non-empty, so missing values keep
            // the current text.
            if (info.containerExtension.isNotEmpty()) {
                activity.containerExtension = info.containerExtension
            }
            if (info.plot.isNotEmpty()) {
                activity.plotText.text = info.plot
            }
            if (info.genre.isNotEmpty()) {
                activity.genreText.text = info.genre
            }
            if (info.rating.isNotEmpty()) {
                activity.ratingText.text = info.rating
            }
            // The cast and director views are made visible only when there is text for them, so
            // otherwise they keep their current visibility.
            if (info.cast.isNotEmpty()) {
                activity.findViewById<TextView>(R.id.castText).apply {
                    visibility = View.VISIBLE
                    text = "Elenco: ${info.cast}"
                }
            }
            if (info.director.isNotEmpty()) {
                activity.findViewById<TextView>(R.id.directorText).apply {
                    visibility = View.VISIBLE
                    text = "Diretor: ${info.director}"
                }
            }
        }
    }
}
