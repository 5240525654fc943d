package activation.tasks

import app.repository.ContentFetcher
import app.repository.checkListHealth
import com.lorvorio.g3player.data.model.IptvServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServerAuthenticator(private val server: IptvServer) {
    suspend fun authenticate(): Any? {
        ContentFetcher.instance
        // Returns the health check result; callers test whether it is ListHealthOk.
        return withContext(Dispatchers.IO) {
            checkListHealth(server.dns, server.usuario, server.senha)
        }
    }
}
