/*
 * Decides at start whether the device clock is off from a server's Date header, stores the result
 * on the activity, then shows either the wrong-date error or the normal messages with a retry
 * button.
 */
package app.availability

import android.widget.TextView
import app.prefs.FetchServerTimeLambda
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.availability.ListUnavailableActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs

class InitialCheckLambda(
    private val activity: ListUnavailableActivity,
) {

    suspend fun initialCheck() {
        val serverUrl = "https://status.example".replace("https://", "http://")
        val offset = withContext(Dispatchers.IO) { FetchServerTimeLambda(serverUrl).fetchServerTime() }
        // Relógio do aparelho com mais de 24 h de diferença do servidor
        val badTime = offset != null && abs(offset) > 86_400_000L
        activity.isWrongDate = badTime
        // A null offset from a failed fetch counts as a correct clock, while an offset of
        // -90_000_000 ms exceeds the limit and shows the error.
        if (badTime) {
            activity.showWrongDateError()
        } else {
            activity.updateMessages()
            val btn = activity.findViewById<TextView>(R.id.btnRetryList)
            if (btn != null) {
                btn.text = "Tentar novamente"
                btn.setOnClickListener(UnavailableClickListener(activity, 4))
            }
        }
    }
}
