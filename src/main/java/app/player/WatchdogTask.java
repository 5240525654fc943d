/*
 * Self-rescheduling Runnable on PlayerService.handler. It acts only while it is
 * PlayerService.watchdogTask and the gate accepts its token, and it stops reposting once either
 * check fails. It shares watchdogTime, watchdogCount and watchdogPosition with
 * PlayerEventListener, which also resets them on state changes.
 */
package app.player;

import android.util.Log;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.dispatch2.RetryGate;

/**
 * Watchdog periódico (3 s): re-prepara o player quando o buffering passa de 30 s ou a posição
 * fica parada por 5 verificações seguidas.
 */
public final class WatchdogTask implements Runnable {

  public final long token;

  public WatchdogTask(final long token) {
    super();
    this.token = token;
  }

  public final void run() {
    // A watchdog that has been replaced by another returns without reposting, which ends its
    // chain.
    if (PlayerService.watchdogTask != this) {
    } else {
      RetryGate gate = PlayerService.gate;
      long token = this.token;
      if (!gate.isActive(token)) {
      } else {
        ExoPlayer player = PlayerService.player;
        Player p = PlayerService.player;
        stallCheck:
        {
          if (p != null) {
            // When playback is not requested, the stall fields are cleared so a pause is never
            // counted as a stall.
            if (!p.getPlayWhenReady()) {
              PlayerService.watchdogCount = 0;
              PlayerService.watchdogTime = 0L;
            } else {
              int playbackState = p.getPlaybackState();
              long now = System.currentTimeMillis();
              String reason;
              if (playbackState == 2) {
                // The start may already have been set by PlayerEventListener. Example: start at 0
                // and a tick at 31000 give stuck 31000, logged as 31s, and recover runs.
                if (PlayerService.watchdogTime == 0L) {
                  PlayerService.watchdogTime = now;
                }

                long stuck = now - PlayerService.watchdogTime;
                if (stuck > 30000L) {
                  long sec = stuck / 1000;
                  Log.w("PlayerService", "Watchdog: buffering há " + sec + "s — re-preparando");
                  reason = "buffering " + sec + "s";
                  PlayerService.recover(reason);
                  // Skips the frozen-position check, but the reschedule below still runs.
                  break stallCheck;
                }
              } else {
                // Any state other than buffering clears the timestamp, so the 30 s limit applies
                // only to one continuous buffering period.
                PlayerService.watchdogTime = 0L;
              }

              if (playbackState == 3) {
                long position = p.getCurrentPosition();
                // Position 0 never counts, and the count increments inside the log call. Example:
                // the first tick records p; the next five ticks that read p raise the count 1
                // through 5, and the fifth triggers recover, about 15 s after p was first seen.
                if (position > 0L && position == PlayerService.watchdogPosition) {
                  Log.d("PlayerService", "Watchdog: posição parada em " + position + "ms (tick " + ++PlayerService.watchdogCount + "/" + 5 + ")");
                  if (PlayerService.watchdogCount >= 5) {
                    Log.w("PlayerService", "Watchdog: stall confirmado — re-preparando");
                    reason = "posição congelada";
                    PlayerService.recover(reason);
                  } else {
                    PlayerService.watchdogPosition = position;
                  }
                } else {
                  // A moving position, or position 0, restarts the count and records the new
                  // position as the reference.
                  PlayerService.watchdogCount = 0;
                  PlayerService.watchdogPosition = position;
                }
              }
            }
          }
        }

        // Reposts only while this task is still current and the gate accepts its token, so
        // replacing the task or a gate change ends the loop.
        if (PlayerService.watchdogTask == this) {
          gate = PlayerService.gate;
          token = this.token;
          if (gate.isActive(token)) {
            PlayerService.handler.postDelayed((Runnable)this, 3000L);
          }
        }

      }
    }
  }
}
