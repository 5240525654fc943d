/*
 * Looks up a TMDB person ID from a cast member's name.
 */
package app.detail

import com.lorvorio.playercore.data.api.TmdbService
import com.lorvorio.playercore.data.model.CastMember

suspend fun PersonSearchTask(member: CastMember): Any? {
    return TmdbService.searchPersonId(member.name)
}
