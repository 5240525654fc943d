/*
 * Asks AiService for a cast member's birthday info using only their name.
 */
package app.detail

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.CastMember

    suspend fun loadPersonBirthdayInfo(
    member: CastMember,
    config: AiService.Config
) = AiService.getPersonBirthdayInfo(member.name, config)
