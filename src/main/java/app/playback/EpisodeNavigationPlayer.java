/*
 * Wraps an ExoPlayer so that next and previous controls move through the activity's episode list
 * instead of the wrapped player's own playlist. The current position lives in the activity's
 * episodeIndex, which is read and changed here against the bounds of activity.episodes. The
 * availability queries apply the same bounds as the seek methods, so a control is enabled exactly
 * when a move would happen. Each seek method first raises or lowers episodeIndex and then hands
 * the new episode to the activity: through switchToEpisode in mode 0, or through playSeriesEpisode
 * otherwise.
 */
package app.playback;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.exoplayer.ExoPlayer;

import com.lorvorio.playercore.data.model.Episode;
import com.lorvorio.playercore.ui.player.PlayerActivity;

public final class EpisodeNavigationPlayer extends ForwardingPlayer {
    // 0 plays episodes through the mobile flow, any other value through series playback
    public final int mode;
    public final PlayerActivity activity;

    /**
     * Choosing this two-argument overload selects mode 1, series playback.
     */
    public EpisodeNavigationPlayer(ExoPlayer exoPlayer, PlayerActivity playerActivity) {
        super(exoPlayer);
        this.mode = 1;
        this.activity = playerActivity;
    }

    @Override
    public final boolean hasNextMediaItem() {
        int mode = this.mode;
        boolean result = false;
        PlayerActivity playerActivity = this.activity;
        // Both branches apply the same test, so mode does not change the answer.
        switch (mode) {
            case 0:
                // The last valid index is size - 1. With 5 episodes, index 3 gives true and index
                // 4 gives false. An empty list makes the bound -1, so a next episode is never
                // reported.
                if (playerActivity.episodeIndex < playerActivity.episodes.size() - 1) {
                    result = true;
                    break;
                }
                break;
            default:
                if (playerActivity.episodeIndex < playerActivity.episodes.size() - 1) {
                    result = true;
                }
                break;
        }
        return result;
    }

    @Override
    public final boolean hasPreviousMediaItem() {
        int mode = this.mode;
        boolean result = false;
        PlayerActivity playerActivity = this.activity;
        switch (mode) {
            case 0:
                // An index of 0 or below means there is no previous episode.
                if (playerActivity.episodeIndex > 0) {
                    result = true;
                    break;
                }
                break;
            default:
                if (playerActivity.episodeIndex > 0) {
                    result = true;
                }
                break;
        }
        return result;
    }

    @Override
    public final boolean isCommandAvailable(int command) {
        boolean result = true;
        int mode = this.mode;
        PlayerActivity playerActivity = this.activity;
        switch (mode) {
            case 0:
                // Commands 6 and 7 need a previous episode and commands 8 and 9 need a next one,
                // matching hasPreviousMediaItem and hasNextMediaItem. Every other command is
                // answered by the wrapped player.
                switch (command) {
                    case 6:
                    case 7:
                        if (playerActivity.episodeIndex > 0) {
                            break;
                        } else {
                            return false;
                        }
                    case 8:
                    case 9:
                        if (playerActivity.episodeIndex < playerActivity.episodes.size() - 1) {
                            break;
                        } else {
                            return false;
                        }
                    default:
                        return super.isCommandAvailable(command);
                }
            default:
                switch (command) {
                    case 6:
                    case 7:
                        if (playerActivity.episodeIndex > 0) {
                            break;
                        } else {
                            return false;
                        }
                    case 8:
                    case 9:
                        if (playerActivity.episodeIndex < playerActivity.episodes.size() - 1) {
                            break;
                        } else {
                            return false;
                        }
                    default:
                        return super.isCommandAvailable(command);
                }
        }
        // Reached only when a navigation command passed its bound, so the answer is true whatever
        // the wrapped player would report.
        return result;
    }

    @Override
    public final void seekToNext() {
        int mode = this.mode;
        PlayerActivity playerActivity = this.activity;
        switch (mode) {
            case 0:
                if (playerActivity.episodeIndex < playerActivity.episodes.size() - 1) {
                    // The index is raised before the lookup so the activity receives the new
                    // episode; at the last episode nothing changes. Example: index 2 of 5 becomes
                    // 3, and episodes[3] is passed on.
                    playerActivity.episodeIndex++;
                    PlayerActivity.switchToEpisode(playerActivity, (Episode) playerActivity.episodes.get(playerActivity.episodeIndex));
                    return;
                }
                return;
            default:
                if (playerActivity.episodeIndex < playerActivity.episodes.size() - 1) {
                    playerActivity.episodeIndex++;
                    playerActivity.playSeriesEpisode((Episode) playerActivity.episodes.get(playerActivity.episodeIndex));
                    return;
                }
                return;
        }
    }

    @Override
    public final void seekToNextMediaItem() {
        // Both modes reach seekToNext, so the media-item control and the plain next control behave
        // the same.
        switch (this.mode) {
            case 0:
                seekToNext();
                break;
            default:
                seekToNext();
                break;
        }
    }

    @Override
    public final void seekToPrevious() {
        int mode = this.mode;
        PlayerActivity playerActivity = this.activity;
        switch (mode) {
            case 0:
                if (playerActivity.episodeIndex > 0) {
                    // Lowered before the lookup, mirroring seekToNext. At index 0 the call does
                    // nothing.
                    playerActivity.episodeIndex--;
                    PlayerActivity.switchToEpisode(playerActivity, (Episode) playerActivity.episodes.get(playerActivity.episodeIndex));
                    return;
                }
                return;
            default:
                if (playerActivity.episodeIndex > 0) {
                    playerActivity.episodeIndex--;
                    playerActivity.playSeriesEpisode((Episode) playerActivity.episodes.get(playerActivity.episodeIndex));
                    return;
                }
                return;
        }
    }

    @Override
    public final void seekToPreviousMediaItem() {
        // Routed to seekToPrevious in either mode, so both previous controls share one bound and
        // one action.
        switch (this.mode) {
            case 0:
                seekToPrevious();
                break;
            default:
                seekToPrevious();
                break;
        }
    }

    /**
     * marker is never read; picking this overload is what selects mode 0.
     */
    public EpisodeNavigationPlayer(ExoPlayer exoPlayer, PlayerActivity playerActivity, int marker) {
        super(exoPlayer);
        this.mode = 0;
        this.activity = playerActivity;
    }
}
