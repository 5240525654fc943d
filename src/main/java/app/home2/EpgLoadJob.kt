package app.home2

import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.Channel
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun epgLoadJob(
    activity: HomeActivity,
    channel: Channel,
    TextView: TextView?,
    progressBar: ProgressBar?,
    epgList: RecyclerView?,
    timeFormat: SimpleDateFormat
) {

    val streams = withContext(Dispatchers.IO) {
        ChannelStreamLoader.execute(activity, channel)
    }

    // Programs are sorted by start before being stored, so epgSlice and showEpgList always see
    // them in time order.
    if (streams.isNotEmpty()) {
        // Ordena por início
        val sorted = streams.sortedBy { it.startTime }
        activity.epgPrograms = sorted
        HomeActivity.epgSlice(activity)
        HomeActivity.showEpgList(progressBar, TextView, epgList, activity, timeFormat, activity.epgPrograms)
    } else {
        // Sem programas: busca a resposta bruta e a exibe junto do aviso
        val _streamUrl = withContext(Dispatchers.IO) {
            // The raw stream response is fetched on IO only when no programs came back; it is
            // logged and appended to the message.
            loadStreamUrlJob(activity, channel)
        }
        Log.w(
            "EPG_DEBUG",
            "Resposta raw para ${channel.name}: ${_streamUrl}"
        )

        TextView?.text = "Sem programação cadastrada para este canal.\n\n${_streamUrl}"
        // epgPrograms is left as it was (the mini guide's list, or the previous channel's); the
        // dialog gets an empty list, so the message shows instead of it.
        HomeActivity.showEpgList(progressBar, TextView, epgList, activity, timeFormat, emptyList())
    }
}
