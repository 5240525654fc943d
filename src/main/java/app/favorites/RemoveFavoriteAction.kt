/*
 * Deletes one favorite on the IO dispatcher, then shows a toast and reloads all favorites lists;
 * an exception from the delete skips both.
 */
package app.favorites

import app.status.AppHolder
import androidx.lifecycle.lifecycleScope
import app.core2.BaseApplication
import app.base.BaseActivity
import androidx.lifecycle.lifecycleScope
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.ui.favorites.FavoritesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoveFavoriteAction(val activity: FavoritesActivity, val channel: Channel) {
    suspend fun run() {
        val app = AppHolder.get()
        withContext(Dispatchers.IO) { RemoveFavoriteChannel(app, channel).run() }
        BaseActivity.showToast(activity, "Removido dos favoritos")
        // The reload runs as a separate coroutine, so run returns before the lists are refreshed.
        activity.lifecycleScope.launch { LoadFavoritesTask(activity).run() }
    }
}
