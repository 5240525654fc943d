/*
 * Passes a person id to TmdbService.fetchPersonPhoto and returns its nullable string.
 */
package app.detail

import com.lorvorio.playercore.data.api.TmdbService

internal suspend fun fetchPersonPhoto(personId: Int): String? = TmdbService.fetchPersonPhoto(personId)
