/*
 * Forwards a person id to TmdbService and returns the details untyped.
 */
package app.detail

import com.lorvorio.playercore.data.api.TmdbService

class PersonDetailsFetch(private val personId: Int) {
    suspend fun run(): Any? {
        return TmdbService.fetchPersonDetails(personId)
    }
}
