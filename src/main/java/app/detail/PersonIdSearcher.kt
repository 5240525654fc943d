/*
 * Passes a name straight to TmdbService.searchPersonId and returns its nullable id.
 */
package app.detail

import com.lorvorio.playercore.data.api.TmdbService

internal suspend fun searchPersonId(name: String): Int? = TmdbService.searchPersonId(name)
