/*
 * Seeks the shared player to a position, stores that position clamped to at least zero as the
 * resume position, and installs the callback. The resume position and callback are set even when
 * no player exists.
 */
package app.playback

import app.player.PlayerService

class SeekAction(private val position: Long, private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        val target = position
        PlayerService.resumePosition = target.coerceAtLeast(0L)
        val exoPlayer = PlayerService.player
        exoPlayer?.seekTo(target)
        PlayerService.actionCallback = callback
    }
}
