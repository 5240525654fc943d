package app.player;

import android.util.Log;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import app.dispatch2.RetryGate;
import app.function.ConfirmAction;
import app.lang.Checks;
import app.text.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * Observa o estado do ExoPlayer e aplica a política de recuperação:
 * <p>
 *  - STATE_READY → avisa o ouvinte, agenda o ticker de progresso e zera os contadores do watchdog;
 *  - STATE_ENDED em live → re-prepare (stream caído);
 *  - STATE_BUFFERING → grava o timestamp do início do buffering;
 *  - erro em live → tenta o formato alternativo (.ts/.m3u8) e depois HTTPS antes de re-preparar.
 */
public final class PlayerEventListener implements Player.Listener {

  /**
   * States follow the Player constants: 1 IDLE, 2 BUFFERING, 3 READY, 4 ENDED.
   */
  public final void onPlaybackStateChanged(int state) {
    if (state != 1) {
      if (state != 2) {
        if (state != 3) {
          if (state == 4) {
            // Outside live, ENDED is a normal end of media, so only the end listener runs.
            if (!PlayerService.live) {
              ConfirmAction confirmAction = PlayerService.endListener;
              if (confirmAction != null) {
                confirmAction.invoke();
              }
            } else {
              Log.w("PlayerService", "STATE_ENDED em live → re-preparando");
              ExoPlayer player = PlayerService.player;
              // In live, ENDED means the stream dropped, so it recovers instead of finishing.
              PlayerService.recover("stream finalizado");
            }
          }
        } else {
          ConfirmAction confirmAction = PlayerService.readyListener;
          if (confirmAction != null) {
            confirmAction.invoke();
          }
          // READY clears the watchdog counters so later stall checks start fresh.
          PlayerService.scheduleProgressTicker();
          PlayerService.bufferCount = 0;
          PlayerService.lastPositionMs = 0L;
        }
      } else {
        // Keeps the first buffering timestamp, so repeated BUFFERING callbacks do not restart the
        // watchdog's 30 s limit.
        if (PlayerService.lastPositionMs == 0L) {
          PlayerService.lastPositionMs = System.currentTimeMillis();
        }

      }
    } else {
      // IDLE clears the counters so a later prepare does not inherit an old stall.
      PlayerService.bufferCount = 0;
      PlayerService.lastPositionMs = 0L;
    }
  }

  public final void onPlayerError(final PlaybackException error) {
    Checks.notNullParameter("error", error);

    int errorCode = error.errorCode;
    Throwable cause = error.getCause();
    Log.e("PlayerService", "Erro: code=" + errorCode + " cause=" + (cause != null ? cause.getClass().getSimpleName() : null));
    // The error is ignored unless retryState reports its own token as current.
    if (!PlayerService.retryState.isCurrent(PlayerService.retryState.token)) {
    } else {
      String fallbackUrl;
      // One alternate-format attempt per flag reset, only for live streams with a non-empty URL.
      if (PlayerService.live && !PlayerService.triedAlternateFormat && PlayerService.currentUrl.length() > 0) {
        // Set before the suffix check, so a URL with neither suffix also uses up this attempt.
        PlayerService.triedAlternateFormat = true;
        fallbackUrl = "";
        if (StringUtils.endsWith(PlayerService.currentUrl, ".ts", false)) {
          // Example: a URL ending in ".ts" is retried with ".m3u8", and the reverse below.
          fallbackUrl = StringUtils.replace(PlayerService.currentUrl, ".ts", ".m3u8");
        } else if (StringUtils.endsWith(PlayerService.currentUrl, ".m3u8", false)) {
          fallbackUrl = StringUtils.replace(PlayerService.currentUrl, ".m3u8", ".ts");
        }

        if (fallbackUrl.length() > 0) {
          Log.w("PlayerService", "Tentando formato alternativo de transmissão");
          Map headers = PlayerService.headers;
          // Restarts at position 0 and returns, so neither the HTTPS step nor recover runs for
          // this error.
          PlayerService.load(0L, PlayerService.live, fallbackUrl, headers);
          return;
        }
      }

      if (PlayerService.live && !PlayerService.triedHttps && StringUtils.startsWith(PlayerService.currentUrl, "http://", false)) {
        PlayerService.triedHttps = true;
        // Only the scheme prefix changes; the rest of the URL is kept.
        fallbackUrl = StringUtils.replace(PlayerService.currentUrl, "http://", "https://");
        Log.w("PlayerService", "Tentando conexão HTTPS");
        Map headers = PlayerService.headers;
        PlayerService.load(0L, PlayerService.live, fallbackUrl, headers);
      } else {
        ExoPlayer player = PlayerService.player;
        // Last resort: the reason text carries the error code.
        PlayerService.recover("erro: " + error.errorCode);
      }
    }
  }

  public final void onPlayWhenReadyChanged(boolean value, int reason) {
    RetryGate gate;
    // Pausing invalidates the retry gate and stops the timers and stall watch, so pending retries
    // and watchdog ticks stop acting.
    if (!value) {
      gate = PlayerService.retryState;
      gate.invalidate();
      ExoPlayer player = PlayerService.player;
      PlayerService.cancelTimers();
      PlayerService.cancelStallWatch();
    }
    if(value) {
      gate = PlayerService.retryState;
      // Resuming restarts work only when the gate is not current; the incremented token differs
      // from every token issued before.
      if(!gate.isCurrent(gate.token)) {
        gate = PlayerService.retryState;
        gate.pending = true;
        gate.token = gate.token + 1L;
        // The stall watch runs only for live streams.
        if (PlayerService.live) {
          ExoPlayer player = PlayerService.player;
          PlayerService.startStallWatch();
        }
        Player current = PlayerService.player;
        // An IDLE player with a known URL is reloaded from resumePositionMs, because setting play
        // alone does not prepare it.
        if (current != null && current.getPlaybackState() == 1 && PlayerService.currentUrl.length() > 0) {
          ExoPlayer player = PlayerService.player;
          String url = PlayerService.currentUrl;
          Map headers = PlayerService.headers;
          boolean live = PlayerService.live;
          PlayerService.load(PlayerService.resumePositionMs, live, url, headers);
        }
      }
    }
    // The progress ticker is rescheduled on every resume, even when the gate was already current.
    if (value) {
      PlayerService.scheduleProgressTicker();
    }
  }

  /**
   * This and the callbacks below only delegate to h_2 with this listener and the same arguments.
   */
  @Override
  public final void onAudioAttributesChanged(AudioAttributes attributes) {
    androidx.media3.common.h_2.a(this, attributes);
  }

  @Override
  public final void onAudioSessionIdChanged(int audioSessionId) {
    androidx.media3.common.h_2.b(this, audioSessionId);
  }

  @Override
  public final void onAvailableCommandsChanged(Player.Commands commands) {
    androidx.media3.common.h_2.c(this, commands);
  }

  @Override
  public final void onCues(CueGroup group) {
    androidx.media3.common.h_2.d(this, group);
  }

  @Override
  public final void onDeviceInfoChanged(DeviceInfo info) {
    androidx.media3.common.h_2.f(this, info);
  }

  @Override
  public final void onDeviceVolumeChanged(int volume, boolean muted) {
    androidx.media3.common.h_2.g(this, volume, muted);
  }

  @Override
  public final void onEvents(Player player, Player.Events events) {
    androidx.media3.common.h_2.h(this, player, events);
  }

  @Override
  public final void onIsLoadingChanged(boolean isLoading) {
    androidx.media3.common.h_2.i(this, isLoading);
  }

  @Override
  public final void onIsPlayingChanged(boolean isPlaying) {
    androidx.media3.common.h_2.j(this, isPlaying);
  }

  @Override
  public final void onLoadingChanged(boolean isLoading) {
    androidx.media3.common.h_2.k(this, isLoading);
  }

  @Override
  public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    androidx.media3.common.h_2.l(this, maxSeekToPreviousPositionMs);
  }

  @Override
  public final void onMediaItemTransition(MediaItem item, int transitionReason) {
    androidx.media3.common.h_2.m(this, item, transitionReason);
  }

  @Override
  public final void onMediaMetadataChanged(MediaMetadata metadata) {
    androidx.media3.common.h_2.n(this, metadata);
  }

  @Override
  public final void onMetadata(Metadata metadata) {
    androidx.media3.common.h_2.o(this, metadata);
  }

  @Override
  public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    androidx.media3.common.h_2.q(this, parameters);
  }

  @Override
  public final void onPlaybackSuppressionReasonChanged(int suppressionReason) {
    androidx.media3.common.h_2.s(this, suppressionReason);
  }

  @Override
  public final void onPlayerErrorChanged(PlaybackException error) {
    androidx.media3.common.h_2.u(this, error);
  }

  @Override
  public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    androidx.media3.common.h_2.v(this, playWhenReady, playbackState);
  }

  @Override
  public final void onPlaylistMetadataChanged(MediaMetadata metadata) {
    androidx.media3.common.h_2.w(this, metadata);
  }

  @Override
  public final void onPositionDiscontinuity(int discontinuityReason) {
    androidx.media3.common.h_2.x(this, discontinuityReason);
  }

  @Override
  public final void onRenderedFirstFrame() {
    androidx.media3.common.h_2.z(this);
  }

  @Override
  public final void onRepeatModeChanged(int repeatMode) {
    androidx.media3.common.h_2.A(this, repeatMode);
  }

  @Override
  public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    androidx.media3.common.h_2.B(this, seekBackIncrementMs);
  }

  @Override
  public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    androidx.media3.common.h_2.C(this, seekForwardIncrementMs);
  }

  @Override
  public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    androidx.media3.common.h_2.D(this, shuffleModeEnabled);
  }

  @Override
  public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    androidx.media3.common.h_2.E(this, skipSilenceEnabled);
  }

  @Override
  public final void onSurfaceSizeChanged(int width, int height) {
    androidx.media3.common.h_2.F(this, width, height);
  }

  @Override
  public final void onTimelineChanged(Timeline timeline, int changeReason) {
    androidx.media3.common.h_2.G(this, timeline, changeReason);
  }

  @Override
  public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    androidx.media3.common.h_2.H(this, parameters);
  }

  @Override
  public final void onTracksChanged(Tracks tracks) {
    androidx.media3.common.h_2.I(this, tracks);
  }

  @Override
  public final void onVideoSizeChanged(VideoSize size) {
    androidx.media3.common.h_2.J(this, size);
  }

  @Override
  public final void onVolumeChanged(float volume) {
    androidx.media3.common.h_2.K(this, volume);
  }

  @Override
  public final void onCues(List cues) {
    androidx.media3.common.h_2.e(this, cues);
  }

  @Override
  public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int discontinuityReason) {
    androidx.media3.common.h_2.y(this, oldPosition, newPosition, discontinuityReason);
  }
}
