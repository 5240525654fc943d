/*
 * Resolves a cast member's photo path from TMDB using the member's id.
 */
package app.detail

import com.lorvorio.playercore.data.api.TmdbService
import com.lorvorio.playercore.data.model.CastMember

internal suspend fun fetchPersonPhoto(castMember: CastMember): String? =
    TmdbService.fetchPersonPhoto(castMember.id)
