/*
 * Polls once a second to drive a next-episode countdown overlay. If the session,
 * picture-in-picture, next-episode or overlayShown checks fail, or the playback window doesn't
 * qualify, it hides a visible overlay and resets overlayIndex to -1. Otherwise overlayIndex
 * carries the countdown from one tick to the next. The overlay is created lazily as a
 * ButtonFactory and reused through activity.playOverlay.
 */
package app.playback

import app.player.PlayerService
import com.lorvorio.playercore.ui.player.PlayerActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Exibe prompt "Próximo episódio" com contagem regressiva quando restam 30s.
 * O temporizador só avança enquanto o vídeo está reproduzindo.
 */
internal object NextEpisodePrompter {
    suspend fun start(scope: kotlinx.coroutines.CoroutineScope, activity: PlayerActivity) {
        while (scope.isActive) {
            delay(1000)
            if (!activity.isCurrentSession() || activity.isInPictureInPicture() ||
                !activity.hasNextEpisode() || activity.overlayShown
            ) {
                activity.playOverlay?.let {
                    if (it.isContainerVisible()) {
                        activity.playOverlay?.hide()
                        activity.overlayIndex = -1
                    }
                }
                continue
            }

            val player = PlayerService.player
            val duration = player?.duration ?: 0L
            val position = player?.currentPosition ?: 0L
            val remaining = duration - position

            // Only videos of at least two minutes that are past the start and within their final
            // 30 seconds qualify.
            if (duration >= 120000 && position > 0 && remaining in 1..30000) {
                // Rounds the remaining time up to whole seconds, e.g. 12001 ms gives 13, and the
                // starting value is capped at 10.
                val remainingSecs = ((remaining + 999) / 1000).toInt()
                val index = remainingSecs.coerceIn(1, 10)
                val newIndex = if (activity.overlayIndex >= 0) {
                    if (player?.isPlaying == true) {
                        // While playing, each tick drops the count by one but never above the
                        // time-based value, e.g. overlayIndex 8 with 3 s left gives 3; while
                        // paused, the count holds.
                        minOf(activity.overlayIndex - 1, index)
                    } else {
                        activity.overlayIndex
                    }
                } else {
                    index
                }
                activity.overlayIndex = newIndex
                // Reaching zero plays the next episode, as the play button does.
                if (newIndex <= 0) {
                    PlayerActivity.playNextEpisode(activity)
                    continue
                }

                val next = activity.episodes[activity.episodeIndex + 1]
                val overlay = activity.playOverlay ?: ButtonFactory(activity).also {
                    activity.playOverlay = it
                }
                if (!overlay.isContainerVisible()) {
                    // The title is set only when the overlay first appears; later ticks just
                    // update the countdown number.
                    val title = "T${next.seasonNumber}E${next.episodeNumber} · ${next.title}"
                    overlay.show(
                        title,
                        newIndex,
                        PlayerActionLambda(activity, 1),
                        PlayerActionLambda(activity, 2)
                    )
                } else {
                    overlay.updateCountdown(newIndex)
                }
            } else {
                activity.playOverlay?.let {
                    if (it.isContainerVisible()) {
                        activity.playOverlay?.hide()
                        activity.overlayIndex = -1
                    }
                }
            }
        }
    }
}
