package app.detail

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.CastMember

/**
 * Only the member's name is sent.
 */
internal suspend fun fetchBirthdayInfo(member: CastMember, aiConfig: AiService.Config): String? =
    AiService.getPersonBirthdayInfo(member.name, aiConfig)
