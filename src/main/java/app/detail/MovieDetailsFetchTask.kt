/*
 * Fetches movie details from TmdbService for an id, language and region inside a coroutine.
 */
package app.detail

import com.lorvorio.playercore.data.api.TmdbService

class MovieDetailsFetchTask(private val movieId: Int?, private val language: String, private val region: String) {
    suspend fun run() = TmdbService.fetchMovieDetails(movieId, language, region)
}
