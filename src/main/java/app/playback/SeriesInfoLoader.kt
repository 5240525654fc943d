/*
 * Fetches series info on the IO dispatcher using streamId, hides the loading bar, then fills the
 * activity's views back on the caller's context. Empty plot, genre or rating strings leave the
 * existing text in place, and a non-empty cast makes the castText view visible with a prefix.
 * Episodes go to activity.episodes and to a ContentAdapter whose click plays the chosen episode; a
 * null result shows an error message instead.
 */
package app.playback

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.ContentAdapter
import com.lorvorio.g3player.R
import com.lorvorio.playercore.ui.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object SeriesInfoLoader {
    /** Carrega informações da série e popula UI. */
    suspend fun load(activity: PlayerActivity) {
        // An exception from getSeriesInfo is not caught here, so the loading bar stays visible and
        // the caller receives the exception.
        val seriesInfo = withContext(Dispatchers.IO) {
            val streamId = (activity.streamId ?: 0).toInt()
            app.repository.getSeriesInfo(activity.serverDns, activity.serverUser, activity.serverPass, streamId)
        }
        activity.loadingBar.visibility = View.GONE
        if (seriesInfo != null) {
            if (seriesInfo.plot.isNotEmpty()) activity.plotText.text = seriesInfo.plot
            if (seriesInfo.genre.isNotEmpty()) activity.genreText.text = seriesInfo.genre
            if (seriesInfo.rating.isNotEmpty()) activity.ratingText.text = seriesInfo.rating

            if (seriesInfo.cast.isNotEmpty()) {
                val castView = activity.findViewById<TextView>(R.id.castText)
                castView.visibility = View.VISIBLE
                castView.text = "Elenco: " + seriesInfo.cast
            }

            val allEpisodes = seriesInfo.episodes
            activity.episodes = allEpisodes
            activity.episodeList.visibility = View.VISIBLE
            activity.episodeList.layoutManager = LinearLayoutManager(activity)
            activity.episodeList.adapter = ContentAdapter(allEpisodes, { episode ->
                activity.playSeriesEpisode(episode as com.lorvorio.playercore.data.model.Episode)
            }, 2)
        } else {
            activity.plotText.text = "Não foi possível carregar informações da série."
        }
    }
}
