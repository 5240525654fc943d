/*
 * Loads series data on the IO dispatcher and sorts its episodes by season, then episode. It then
 * finds the current trackId in that list. Only if the activity is still the live session and has
 * no list yet does it wrap the shared player in an EpisodeNavigationPlayer and install it. The
 * same list and index are also copied into the optional mobile detail binding.
 */
package app.playback

import app.player.PlayerService
import app.prefs.ValueMapper
import com.lorvorio.playercore.ui.player.PlayerActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Para séries: busca os dados da série, monta a lista de episódios
 * com base no trackId atual e configura o player.
 */
internal object EpisodeListSetup {
    suspend fun setup(activity: PlayerActivity) {
        val info = try {
            withContext(Dispatchers.IO) {
                FetchStreamInfo.fetch(activity)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops; any other failure becomes null and
            // ends setup silently.
            throw e
        } catch (e: Exception) {
            null
        } ?: return

        val sorted = info.episodes
            .sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))
        val index = sorted.indexOfFirst { it.id == activity.trackId }
        if (index < 0) return
        // A non-empty episodes list means setup already ran, so a second call leaves state
        // untouched.
        if (activity.isFinishing || activity.episodes.isNotEmpty()) return
        if (!activity.isCurrentSession()) return

        val player = PlayerService.player ?: return
        activity.episodes = sorted
        activity.episodeIndex = index

        val forwarding = EpisodeNavigationPlayer(player, activity, 0)
        activity.forwardingPlayer = forwarding
        activity.playerView.player = forwarding
        activity.applyFocusBackground()

        activity.mobileDetailBinding?.let { binding ->
            binding.episodes = sorted
            binding.currentIndex = index
            binding.updateDescription()
            binding.refreshUpNext()
        }
    }
}
