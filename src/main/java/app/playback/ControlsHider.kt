/*
 * Waits five seconds, then calls saveWatchProgress(false), repeating while the scope stays active;
 * the first save happens only after the first wait.
 */
package app.playback

import com.lorvorio.playercore.ui.player.PlayerActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Salva o progresso de reprodução a cada 5 segundos. */
internal object ControlsHider {
    suspend fun start(scope: kotlinx.coroutines.CoroutineScope, activity: PlayerActivity) {
        while (scope.isActive) {
            delay(5000)
            activity.saveWatchProgress(false)
        }
    }
}
