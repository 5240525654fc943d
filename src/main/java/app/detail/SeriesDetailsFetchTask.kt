/*
 * Fetches series details from TmdbService for an id, language and region inside a coroutine.
 */
package app.detail

import com.lorvorio.playercore.data.api.TmdbService

class SeriesDetailsFetchTask(private val seriesId: Int?, private val language: String, private val region: String) {
    suspend fun run() = TmdbService.fetchSeriesDetails(seriesId, language, region)
}
