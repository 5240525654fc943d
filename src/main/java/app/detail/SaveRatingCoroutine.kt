/*
 * Saves a series rating, where null removes it, and refreshes the detail screen. Each write runs
 * on the IO dispatcher, while the userRating update, the button refresh and the final message run
 * in the caller's context, between and after those writes. Any exception from the channel sync
 * step is swallowed, so a failure there still reaches the message.
 */
package app.detail

import app.status.AppHolder
import app.base.showMessage
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveRatingCoroutine(activity: SeriesDetailActivity, rating: Int?) {
    val app = AppHolder.get()
    withContext(Dispatchers.IO) {
        writeRating(activity, rating, app)
    }
    activity.userRating = rating
    SeriesDetailActivity.updateRatingButton(activity)
    withContext(Dispatchers.IO) {
        SeriesSyncTask(activity, rating)
    }
    // Atualiza rating na tabela series
    withContext(Dispatchers.IO) {
        try {
            SeriesChannelSync(activity, rating)
        } catch (_: Exception) { }
    }
    activity.showMessage(if (rating == null) "Avaliação removida" else "Sua nota foi salva")
}
