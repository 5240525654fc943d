/*
 * Awaits a pending mark-as-watched operation, then starts a progress reload without waiting for it
 * and confirms at once; on failure it re-enables the button and asks the user to retry.
 */
package app.detail

import androidx.lifecycle.lifecycleScope
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity
import app.base.showMessage
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

// SeriesDetailActivity - lida com botão "marcar série" assistida, faz o await, recarrega progresso.
class SeriesWatchedMarker(private val deferred: Deferred<*>, private val activity: SeriesDetailActivity) {
    suspend fun mark() {
        try {
            deferred.await()
            activity.lifecycleScope.launch {
                SeriesProgressLoader(activity).load()
            }
            activity.showMessage("Série marcada como assistida")
        } catch (ae: CancellationException) {
            throw ae
        } catch (e: Exception) {
            activity.btnMarkSeriesWatched.isEnabled = true
            activity.showMessage("Não foi possível salvar. Tente novamente.")
        }
    }
}
