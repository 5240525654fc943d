package app.player;

import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import app.function.ChannelCallback;
import app.dispatch2.RetryGate;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import java.util.Map;

/**
 * No modo 0, retoma a reprodução quando a rede volta após uma queda.
 */
public final class ReconnectTask implements Runnable {
  public final int mode;

  public ReconnectTask(int mode) {
    this.mode = mode;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        ExoPlayer player = PlayerService.player;
        // Acts only when offlineStopped or failed is set; otherwise it returns.
        if (!PlayerService.offlineStopped && !PlayerService.failed) {
          return;
        }

        // There is nothing to resume without a URL or a player.
        if (PlayerService.currentUrl.length() == 0 || PlayerService.player == null) {
          return;
        }

        Log.i("PlayerService", "Rede de volta — retomando");
        // Failure flags and watchdog counters are cleared before reloading, so the new attempt
        // starts fresh.
        PlayerService.offlineStopped = false;
        PlayerService.failed = false;
        PlayerService.retryCount = 0;
        PlayerService.bufferCount = 0;
        PlayerService.lastPositionMs = 0L;
        ChannelCallback statusListener = PlayerService.statusListener;
        if (statusListener != null) {
          statusListener.invoke("Conexão de volta — retomando");
        }

        RetryGate gate = PlayerService.retryState;
        gate.pending = true;
        // The new token differs from every token handed to earlier tasks.
        gate.token = gate.token + 1L;
        String url = PlayerService.currentUrl;
        Map headers = PlayerService.headers;
        boolean live = PlayerService.live;
        // Reloads from the saved resume position, not from 0.
        PlayerService.load(PlayerService.resumePositionMs, live, url, headers);
        break;
      default:
        int alarmValue = AlarmManagerSchedulerBroadcastReceiver.a_2;
    }
  }
}
