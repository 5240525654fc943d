package app.detail

import app.status.AppHolder
import app.core2.BaseApplication
import com.lorvorio.playercore.data.model.ContentRating
import com.lorvorio.playercore.data.model.MarkWatchedRequest
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Steps run in order: local rating, button refresh, server call, series table. Only the last step
 * swallows exceptions, so a server failure skips it and the message.
 */
internal suspend fun saveRatingCoroutine(activity: SeriesDetailActivity, rating: Int?) {
    val app = AppHolder.get()
    withContext(Dispatchers.IO) {
        app.getCachedDatabase(app.getDbPassword()).contentRatingDao().setRating(
            ContentRating(streamId = activity.seriesId, streamType = "series", rating = rating)
        )
    }
    activity.userRating = rating
    activity.updateRatingButton()
    withContext(Dispatchers.IO) {
        activity.apiClient.require().markAsWatched(
            MarkWatchedRequest(
                userId = activity.userId,
                streamId = activity.seriesId,
                durationWatched = 0,
                rating = rating,
                markAsWatched = false
            )
        )
    }
    // Atualiza rating na tabela series
    withContext(Dispatchers.IO) {
        try {
            // A removed rating is written as 0 here.
            activity.channelRepository.updateSeriesRating(activity.seriesId, rating?.toFloat() ?: 0f)
        } catch (_: Exception) { }
    }
    activity.showMessage(if (rating == null) "Avaliação removida" else "Sua nota foi salva")
}
