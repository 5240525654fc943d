/*
 * Runnable that performs one scheduled playback retry from the captured token, player, URL,
 * headers, live flag and start position. It always clears PlayerService.retryTask first. It then
 * restarts only if the gate still accepts the token and the captured player is still the current
 * one; otherwise the retry is dropped.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class RetryPlaybackTask implements Runnable {

  public final long token;
  public final ExoPlayer player;
  public final String url;
  public final Map headers;
  public final boolean live;
  public final long startPosition;

  public RetryPlaybackTask(final long token, final ExoPlayer player, final String url, final Map headers, final boolean live, final long startPosition) {
    this.token = token;
    this.player = player;
    this.url = url;
    this.headers = headers;
    this.live = live;
    this.startPosition = startPosition;
  }

  public final void run() {
    ExoPlayer exoPlayer = this.player;
    Intrinsics.checkNotNullParameter(exoPlayer, "$p");
    String url = this.url;
    Intrinsics.checkNotNullParameter(url, "$url");
    Map headers = this.headers;
    Intrinsics.checkNotNullParameter(headers, "$headers");
    PlayerService.retryTask = null;
    // The identity comparison drops retries that were scheduled for a player that has since been
    // replaced.
    if (PlayerService.gate.isActive(this.token) && PlayerService.player == exoPlayer) {
      PlayerService.startPlayback(this.startPosition, this.live, url, headers);
    }
  }
}
