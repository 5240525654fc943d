/*
 * Looks up a cast member's person id by name and passes TmdbService's nullable Int through
 * unchanged.
 */
package app.detail

import com.lorvorio.playercore.data.api.TmdbService
import com.lorvorio.playercore.data.model.CastMember

class CastMemberIdSearch(private val castMember: CastMember) {
    suspend fun run(): Int? {
        return TmdbService.searchPersonId(castMember.name)
    }
}
