/*
 * Runnable that, depending on its mode, either recomputes the player height or advances to the
 * next episode.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.playercore.ui.player.PlayerActivity;

public final class PlayerDelayedTask implements Runnable {
    public final int mode;
    public final PlayerActivity activity;

    public PlayerDelayedTask(PlayerActivity playerActivity, int mode) {
        this.mode = mode;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        PlayerActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int marker = PlayerActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updatePlayerHeight();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int marker = PlayerActivity.ZERO_INDEX;
                // Advances only when a next episode exists and overlayShown is false; in any other
                // case the run ends with no effect.
                if (activity.hasNextEpisode() && !activity.overlayShown) {
                    PlayerActivity.playNextEpisode(activity);
                    return;
                }
                return;
            }
        }
    }
}
