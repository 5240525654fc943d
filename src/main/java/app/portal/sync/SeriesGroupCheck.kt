package app.portal.sync

import app.core2.BaseApplication
import app.repository.getSeriesInfo
import com.lorvorio.playercore.data.model.PlaybackProgress
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Checks one series of "continue watching" for episodes the server added since its watch state was
 * counted (the episode count of each series is cached in ProgressRepository.cache). When the count
 * grew, the state takes the new total and a finished series is open again; returns true then.
 */
suspend fun checkSeriesGroup(
    profileId: Int, serverKey: String, seriesId: Int, groupItems: List<PlaybackProgress>,
    limiter: Semaphore, app: BaseApplication, server: String, user: String, password: String
): Boolean {
    val cacheKey = "series:$serverKey:$seriesId"
    val total = (ProgressRepository.cache[cacheKey] as? Int) ?: limiter.withPermit {
        getSeriesInfo(server, user, password, seriesId)?.episodes?.map { it.id }?.toSet()?.size
    }?.also { ProgressRepository.cache[cacheKey] = it } ?: return false
    val dao = app.database.seriesWatchStateDao()
    val state = dao.findSeriesWatchState(seriesId, profileId, serverKey) ?: return false
    if (total <= state.totalEpisodes) return false
    dao.upsert(state.copy(totalEpisodes = total, isCompleted = false, completedAt = null))
    return true
}
