/*
 * Saves the given channel as a favorite of the current profile and server, then tells the user
 * with a toast on the history screen.
 */
package app.adapters

import app.status.AppHolder
import app.base.BaseActivity
import app.core2.BaseApplication
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.data.model.ProfileFavorite
import com.lorvorio.playercore.ui.history.HistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddFavoriteLambda(
    private val activity: HistoryActivity,
    private val channel: Channel
) {

    suspend fun invoke(): Unit {
        val app = AppHolder.get()
        // The insert runs on the IO dispatcher; the toast below only appears after it returns, and
        // not at all if it throws.
        withContext(Dispatchers.IO) {
            app.database.favoriteDao()
                .insert(
                    ProfileFavorite(
                        app.profileId,
                        channel.streamId,
                        app.serverKey,
                        channel.streamType
                    )
                )
        }
        // This runs back on the caller's dispatcher, not on IO.
        BaseActivity.showToast(activity, "Adicionado aos favoritos")
    }
}
