/*
 * Runnable that, in mode 0, resumes playback when the network comes back. It acts only if
 * PlayerService is waiting for network or a recovery has failed, and a URL and player exist. It
 * then clears the offline, retry and watchdog state, tells onOffline, reactivates the gate with a
 * new generation and restarts at resumePosition with the stored URL, live flag and headers. Any
 * other mode does nothing.
 */
package app.player;

import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.dispatch2.RetryGate;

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
        // Returns unless one of the two failure flags is set, so a network change during normal
        // playback does not restart the stream.
        if (!PlayerService.waitingForNetwork && !PlayerService.recoveryFailed) {
          return;
        }

        if (PlayerService.currentUrl.length() == 0 || PlayerService.player == null) {
          return;
        }

        Log.i("PlayerService", "Rede de volta — retomando");
        PlayerService.waitingForNetwork = false;
        PlayerService.recoveryFailed = false;
        // Zeroing retryCount and the watchdog fields means the restarted playback is not judged by
        // counts from before the outage.
        PlayerService.retryCount = 0;
        PlayerService.watchdogCount = 0;
        PlayerService.watchdogTime = 0L;
        Function1<? super String, Unit> statusListener = PlayerService.onOffline;
        if (statusListener != null) {
          statusListener.invoke("Conexão de volta — retomando");
        }

        // The gate is activated and its generation incremented before startPlayback, so the new
        // attempt runs under a generation different from any earlier one.
        RetryGate gate = PlayerService.gate;
        gate.active = true;
        gate.generation = gate.generation + 1L;
        String url = PlayerService.currentUrl;
        Map headers = PlayerService.currentHeaders;
        boolean live = PlayerService.isLive;
        PlayerService.startPlayback(PlayerService.resumePosition, live, url, headers);
        break;
    }
  }
}
