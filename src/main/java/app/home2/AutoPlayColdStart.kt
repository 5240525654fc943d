package app.home2

import android.util.Log
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// autoPlay en el cold start: AwaitHomeInit() en IO, luego playLiveChannel + scrollToChannelCategory si no hay canal actual.
internal suspend fun AutoPlayColdStart(activity: HomeActivity, list: List<Channel>) {
    try {
        val first: Channel? = withContext(Dispatchers.IO) { awaitHomeInit(activity) }
        // Autoplay is skipped when AwaitHomeInit yields no channel or a channel is already
        // current.
        if (first != null && activity.currentChannel == null) {
            activity.playLiveChannel(first)
            activity.scrollToChannelCategory(first, list)
        }
    } catch (e: Exception) {
        // Failures are only logged and the caller never sees the exception.
        Log.e("G3DEBUG", "autoPlay cold start falhou: " + e.message, e)
    }
}
