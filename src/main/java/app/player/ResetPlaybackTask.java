/*
 * Delayed check that sets PlayerService.retryCount to 0 once playback has clearly resumed. Three
 * conditions must hold: the gate still accepts expectedId, the same ExoPlayer is still current and
 * playing, and its position is more than 5000 ms past startPosition. Example: startPosition 12000
 * needs a position above 17000.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class ResetPlaybackTask implements Runnable {

  public final long expectedId;
  public final ExoPlayer player;
  public final long startPosition;

  public ResetPlaybackTask(final long expectedId, final ExoPlayer player, final long startPosition) {
    this.expectedId = expectedId;
    this.player = player;
    this.startPosition = startPosition;
  }

  public final void run() {
    ExoPlayer exoPlayer = this.player;
    Intrinsics.checkNotNullParameter(exoPlayer, "$expected");
    if (PlayerService.gate.isActive(this.expectedId) && PlayerService.player == exoPlayer && exoPlayer.isPlaying() && exoPlayer.getCurrentPosition() > this.startPosition + 5000) {
      PlayerService.retryCount = 0;
    }
  }
}
