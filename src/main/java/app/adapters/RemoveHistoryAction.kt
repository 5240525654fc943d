/*
 * Removes a channel from the history of the current profile and server, then confirms and reloads
 * the list. The database write runs on the IO dispatcher; the message and reload follow on the
 * caller's context only after it finishes.
 */
package app.adapters

import app.status.AppHolder
import app.base.BaseActivity
import app.core2.BaseApplication
import com.lorvorio.playercore.data.model.Channel
import com.lorvorio.playercore.ui.history.HistoryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveHistoryAction(
    private val activity: HistoryActivity,
    private val channel: Channel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val grade = AppHolder.get()
        val db = grade.database
        val profileId = grade.profileId
        val serverKey = grade.serverKey

        // profileId and serverKey fill the writer's kind and title.
        withContext(Dispatchers.IO) { HistoryRemovalWriter(channel, db, profileId, serverKey).invoke(this) }

        BaseActivity.showMessage(activity, "Removido do histórico")
        activity.loadHistory()
    }
}
