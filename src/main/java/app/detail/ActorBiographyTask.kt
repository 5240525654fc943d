/*
 * Fetches a cast member's biography from AiService by name, under the given config.
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.CastMember

suspend fun ActorBiographyTask(member: CastMember, config: AiService.Config): Any? {
    return AiService.getActorBiography(member.name, config)
}
