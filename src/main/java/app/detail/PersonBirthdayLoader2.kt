package app.detail

import com.lorvorio.playercore.data.api.AiService
import com.lorvorio.playercore.data.model.CastMember

// Resumo: Carrega informações de aniversário do membro do elenco
class PersonBirthdayLoader2(
    private val member: CastMember, private val config: AiService.Config) {
    /**
     * Only the member's name is sent to AiService; no other CastMember field is used.
     */
    suspend fun load() = AiService.getPersonBirthdayInfo(
        member.name,
        config)
}
