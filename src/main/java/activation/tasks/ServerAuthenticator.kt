package activation.tasks

import app.repository.ContentFetcher
import app.repository.ListHealthCheck
import com.lorvorio.g3player.data.model.IptvServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServerAuthenticator(private val server: IptvServer) {
    suspend fun authenticate(): Any? {
        ContentFetcher.getInstance()
        // Returns the health check object itself; callers test whether it is ListHealthOk.
        return withContext(Dispatchers.IO) {
            ListHealthCheck(server.dns, server.usuario, server.senha)
        }
    }
}
