package app.home2

import android.os.CancellationSignal
import app.channel.db.ChannelQuery
import app.status.AppHolder
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel

suspend fun searchChannels(activity: HomeActivity, query: String?): List<Channel> {
    val db = AppHolder.getInstance().database
    // The current section doubles as the streamType filter, so results follow the visible section.
    val category = activity.currentSection
    val dao = db.notificationDao()
    // Placeholders in order: name fragment, stream type, row limit; the fragment matches anywhere
    // in the name.
    val _statement = t1.i0_2.b0(3, "SELECT * FROM channels WHERE name LIKE '%' || ? || '%' AND streamType = ? LIMIT ?")
    if (query == null) {
        _statement.t(1)
    } else {
        _statement.h(1, query)
    }
    if (category == null) {
        _statement.t(2)
    } else {
        _statement.h(2, category)
    }
    _statement.J(3, 500)
    val cancelHandle = CancellationSignal()
    // Runs the query off the calling thread; the signal cancels it with the coroutine
    return g.a.h(dao.database, cancelHandle, ChannelQuery(dao, _statement, 2))
}
