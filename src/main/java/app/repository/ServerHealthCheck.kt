package app.repository

import com.lorvorio.g3player.data.model.IptvServer

object ServerHealthCheck {

    /** Verifica a lista no seu servidor Xtream (player_api.php). */
    suspend fun check(server: IptvServer): ApiResult =
        checkListHealth(server.dns, server.usuario, server.senha)
}
