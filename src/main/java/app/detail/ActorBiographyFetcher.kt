/*
 * Asks AiService for a cast member's biography by name, using the supplied config.
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.CastMember

internal suspend fun ActorBiographyFetcher(member: CastMember, config: AiService.Config) = AiService.getActorBiography(member.name, config)
