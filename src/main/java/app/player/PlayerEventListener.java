/*
 * Player.Listener that drives PlayerService's recovery through its static fields. State changes
 * update the watchdog fields and the ready and ended callbacks. Errors on live streams try an
 * alternate format and then HTTPS, each guarded by a flag that is set before the attempt, before
 * falling back to recover. Play and pause toggle the RetryGate, cancel or start background tasks
 * and the watchdog, and may restart an idle player. Besides onPlaybackStateChanged, onPlayerError
 * and onPlayWhenReadyChanged, every other callback only forwards to the interface defaults.
 */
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
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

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
   * States are Player's constants: 1 idle, 2 buffering, 3 ready, 4 ended. Idle clears the watchdog
   * count and buffering timestamp.
   */
  public final void onPlaybackStateChanged(int state) {
    if (state != 1) {
      if (state != 2) {
        if (state != 3) {
          if (state == 4) {
            // For non-live media, an ended state runs pendingAction if one is set instead of
            // recovering.
            if (!PlayerService.isLive) {
              Function0<Unit> confirmAction = PlayerService.pendingAction;
              if (confirmAction != null) {
                confirmAction.invoke();
              }
            } else {
              Log.w("PlayerService", "STATE_ENDED em live → re-preparando");
              ExoPlayer player = PlayerService.player;
              PlayerService.recover("stream finalizado");
            }
          }
        } else {
          Function0<Unit> confirmAction = PlayerService.actionCallback;
          if (confirmAction != null) {
            confirmAction.invoke();
          }
          PlayerService.scheduleResetCheck();
          PlayerService.watchdogCount = 0;
          PlayerService.watchdogTime = 0L;
        }
      } else {
        // Only the first buffering event sets the timestamp, so WatchdogTask measures buffering
        // time from the earliest one until the timestamp is cleared.
        if (PlayerService.watchdogTime == 0L) {
          PlayerService.watchdogTime = System.currentTimeMillis();
        }

      }
    } else {
      PlayerService.watchdogCount = 0;
      PlayerService.watchdogTime = 0L;
    }
  }

  public final void onPlayerError(final PlaybackException error) {
    Intrinsics.checkNotNullParameter(error, "error");

    int errorCode = error.errorCode;
    Throwable cause = error.getCause();
    Log.e("PlayerService", "Erro: code=" + errorCode + " cause=" + (cause != null ? cause.getClass().getSimpleName() : null));
    // Errors are ignored while the gate does not accept its own current generation, for example
    // after a pause has reset it.
    if (!PlayerService.gate.isActive(PlayerService.gate.generation)) {
    } else {
      String fallbackUrl;
      if (PlayerService.isLive && !PlayerService.triedAlternateFormat && PlayerService.currentUrl.length() > 0) {
        PlayerService.triedAlternateFormat = true;
        fallbackUrl = "";
        if (StringsKt.endsWith(PlayerService.currentUrl, ".ts", false)) {
          fallbackUrl = StringsKt.removeSuffix(PlayerService.currentUrl, ".ts") + ".m3u8";
        } else if (StringsKt.endsWith(PlayerService.currentUrl, ".m3u8", false)) {
          fallbackUrl = StringsKt.removeSuffix(PlayerService.currentUrl, ".m3u8") + ".ts";
        }

        if (fallbackUrl.length() > 0) {
          Log.w("PlayerService", "Tentando formato alternativo de transmissão");
          Map headers = PlayerService.currentHeaders;
          // Restarts at position 0 with the same headers and returns, so the HTTPS step can only
          // happen on a later error.
          PlayerService.startPlayback(0L, PlayerService.isLive, fallbackUrl, headers);
          return;
        }
      }

      if (PlayerService.isLive && !PlayerService.triedHttps && StringsKt.startsWith(PlayerService.currentUrl, "http://", false)) {
        PlayerService.triedHttps = true;
        fallbackUrl = "https://" + StringsKt.removePrefix(PlayerService.currentUrl, "http://");
        Log.w("PlayerService", "Tentando conexão HTTPS");
        Map headers = PlayerService.currentHeaders;
        PlayerService.startPlayback(0L, PlayerService.isLive, fallbackUrl, headers);
      } else {
        ExoPlayer player = PlayerService.player;
        // The recovery reason includes the numeric PlaybackException code.
        PlayerService.recover("erro: " + error.errorCode);
      }
    }
  }

  public final void onPlayWhenReadyChanged(boolean value, int reason) {
    RetryGate gate;
    // Pausing resets the gate and cancels PlayerService's pending tasks and watchdog, so no retry
    // or stall recovery is attempted while paused.
    if (!value) {
      gate = PlayerService.gate;
      gate.reset();
      ExoPlayer player = PlayerService.player;
      PlayerService.cancelTasks();
      PlayerService.cancelWatchdog();
    }
    if(value) {
      gate = PlayerService.gate;
      // The gate is reactivated and its generation incremented only when it is not already active,
      // so repeated play events do not change the generation.
      if(!gate.isActive(gate.generation)) {
        gate = PlayerService.gate;
        gate.active = true;
        gate.generation = gate.generation + 1L;
        // The watchdog is started only for live streams.
        if (PlayerService.isLive) {
          ExoPlayer player = PlayerService.player;
          PlayerService.startWatchdog();
        }
        Player current = PlayerService.player;
        // Playback is restarted at resumePosition only when the player is idle and a URL is
        // stored; a player in any other state is left as it is.
        if (current != null && current.getPlaybackState() == 1 && PlayerService.currentUrl.length() > 0) {
          ExoPlayer player = PlayerService.player;
          String url = PlayerService.currentUrl;
          Map headers = PlayerService.currentHeaders;
          boolean live = PlayerService.isLive;
          PlayerService.startPlayback(PlayerService.resumePosition, live, url, headers);
        }
      }
    }
    // Every play event schedules a reset check, even when the gate was already active.
    if (value) {
      PlayerService.scheduleResetCheck();
    }
  }

  /**
   * This and the callbacks below only run Player.Listener's default methods with the same arguments.
   */
  @Override
  public final void onAudioAttributesChanged(AudioAttributes attributes) {
    Player.Listener.super.onAudioAttributesChanged(attributes);
  }

  @Override
  public final void onAudioSessionIdChanged(int audioSessionId) {
    Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
  }

  @Override
  public final void onAvailableCommandsChanged(Player.Commands commands) {
    Player.Listener.super.onAvailableCommandsChanged(commands);
  }

  @Override
  public final void onCues(CueGroup group) {
    Player.Listener.super.onCues(group);
  }

  @Override
  public final void onDeviceInfoChanged(DeviceInfo info) {
    Player.Listener.super.onDeviceInfoChanged(info);
  }

  @Override
  public final void onDeviceVolumeChanged(int volume, boolean muted) {
    Player.Listener.super.onDeviceVolumeChanged(volume, muted);
  }

  @Override
  public final void onEvents(Player player, Player.Events events) {
    Player.Listener.super.onEvents(player, events);
  }

  @Override
  public final void onIsLoadingChanged(boolean isLoading) {
    Player.Listener.super.onIsLoadingChanged(isLoading);
  }

  @Override
  public final void onIsPlayingChanged(boolean isPlaying) {
    Player.Listener.super.onIsPlayingChanged(isPlaying);
  }

  @Override
  public final void onLoadingChanged(boolean isLoading) {
    Player.Listener.super.onLoadingChanged(isLoading);
  }

  @Override
  public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
  }

  @Override
  public final void onMediaItemTransition(MediaItem item, int transitionReason) {
    Player.Listener.super.onMediaItemTransition(item, transitionReason);
  }

  @Override
  public final void onMediaMetadataChanged(MediaMetadata metadata) {
    Player.Listener.super.onMediaMetadataChanged(metadata);
  }

  @Override
  public final void onMetadata(Metadata metadata) {
    Player.Listener.super.onMetadata(metadata);
  }

  @Override
  public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    Player.Listener.super.onPlaybackParametersChanged(parameters);
  }

  @Override
  public final void onPlaybackSuppressionReasonChanged(int suppressionReason) {
    Player.Listener.super.onPlaybackSuppressionReasonChanged(suppressionReason);
  }

  @Override
  public final void onPlayerErrorChanged(PlaybackException error) {
    Player.Listener.super.onPlayerErrorChanged(error);
  }

  @Override
  public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
  }

  @Override
  public final void onPlaylistMetadataChanged(MediaMetadata metadata) {
    Player.Listener.super.onPlaylistMetadataChanged(metadata);
  }

  @Override
  public final void onPositionDiscontinuity(int discontinuityReason) {
    Player.Listener.super.onPositionDiscontinuity(discontinuityReason);
  }

  @Override
  public final void onRenderedFirstFrame() {
    Player.Listener.super.onRenderedFirstFrame();
  }

  @Override
  public final void onRepeatModeChanged(int repeatMode) {
    Player.Listener.super.onRepeatModeChanged(repeatMode);
  }

  @Override
  public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
  }

  @Override
  public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
  }

  @Override
  public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
  }

  @Override
  public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
  }

  @Override
  public final void onSurfaceSizeChanged(int width, int height) {
    Player.Listener.super.onSurfaceSizeChanged(width, height);
  }

  @Override
  public final void onTimelineChanged(Timeline timeline, int changeReason) {
    Player.Listener.super.onTimelineChanged(timeline, changeReason);
  }

  @Override
  public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    Player.Listener.super.onTrackSelectionParametersChanged(parameters);
  }

  @Override
  public final void onTracksChanged(Tracks tracks) {
    Player.Listener.super.onTracksChanged(tracks);
  }

  @Override
  public final void onVideoSizeChanged(VideoSize size) {
    Player.Listener.super.onVideoSizeChanged(size);
  }

  @Override
  public final void onVolumeChanged(float volume) {
    Player.Listener.super.onVolumeChanged(volume);
  }

  @Override
  public final void onCues(List cues) {
    Player.Listener.super.onCues(cues);
  }

  @Override
  public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int discontinuityReason) {
    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, discontinuityReason);
  }
}
