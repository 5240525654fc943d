package app.playback;

import app.checks.NullChecks;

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
                int marker = PlayerActivity.initMarker;
                NullChecks.checkParameterNotNull("this$0", activity);
                activity.updatePlayerHeight();
                return;
            }
            default: {
                NullChecks.checkParameterNotNull("this$0", activity);
                int marker = PlayerActivity.initMarker;
                if (activity.hasNextEpisode() && !activity.overlayShown) {
                    PlayerActivity.hideOverlayAndSkipNext(activity);
                    return;
                }
                return;
            }
        }
    }
}
