/*
 * Fetches details for one person by numeric id through TmdbService, suspending until the call
 * returns.
 */
package app.detail

import com.lorvorio.playercore.data.api.TmdbService

internal suspend fun fetchPersonDetailsCoroutine(personId: Int) =
    TmdbService.fetchPersonDetails(personId)
