package app.home2

import app.status.AppHolder
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel

suspend fun searchChannels(activity: HomeActivity, query: String?): List<Channel> {
    val db = AppHolder.getInstance().database
    // The current section doubles as the streamType filter, so results follow the visible section.
    val category = activity.currentSection
    val dao = db.channelDao()
    // The name fragment matches anywhere in the name, with at most 500 rows.
    return dao.searchChannels(query ?: "", category, 500)
}
