package app.playback

import app.player.PlayerService
import app.util.ConfirmAction
import app.work2.MathUtils

class SeekAction(private val position: Long, private val callback: ConfirmAction) : ConfirmAction {
    override fun invoke() {
        val target = position
        // The stored resume position is never negative, but seekTo still receives the unclamped
        // value.
        PlayerService.resumePositionMs = MathUtils.clampMin(target, 0L)
        val exoPlayer = PlayerService.player
        exoPlayer?.seekTo(target)
        PlayerService.readyListener = callback
    }
}
