/*
 * Reads the activity's server address and credentials and runs the expiration check on the IO
 * dispatcher, returning its nullable string result.
 */
package app.home2

import app.repository.checkExpiration
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun syncModals(activity: HomeActivity): String? {
    val server = activity.serverDns
    val user = activity.serverUser
    val pass = activity.serverPass
    return withContext(Dispatchers.IO) {
        checkExpiration(server, user, pass)
    }
}
