/*
 * Fetches the photo of one cast member from TmdbService by id.
 */
package app.detail

import com.lorvorio.playercore.data.api.TmdbService
import com.lorvorio.playercore.data.model.CastMember

class CastPhotoLoader(private val member: CastMember) {
    suspend fun load() = TmdbService.fetchPersonPhoto(member.id)
}
