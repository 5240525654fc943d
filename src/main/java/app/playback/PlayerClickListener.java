/*
 * Handles two kinds of clicks on the player screen, chosen by the action given at construction.
 * Action 0 reloads the player layout and shows the channel name. It then builds a stream URL from
 * the activity's server fields, starts playback through the shared PlayerService and binds the
 * player to the view. Any other action flips the activity's manual orientation.
 */
package app.playback;

import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import kotlin.jvm.internal.Intrinsics;
import app.player.PlayerService;
import app.text.StringUtils;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.ui.player.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity playerActivity, int action) {
        this.action = action;
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        PlayerActivity activity = this.activity;
        switch (action) {
            case 0: {
                int marker = PlayerActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // setContentView replaces the whole layout, so playerView and titleText have to be
                // looked up again from the new views.
                activity.setContentView(R.layout.activity_player);
                View findViewById = activity.findViewById(R.id.playerView);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                activity.playerView = (PlayerView) findViewById;
                View findViewById2 = activity.findViewById(R.id.playerTitle);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
                TextView textView = (TextView) findViewById2;
                activity.titleText = textView;
                String stringExtra = activity.getIntent().getStringExtra("channel_name");
                // A missing channel_name extra shows an empty title instead of null.
                textView.setText(stringExtra == null ? "" : stringExtra);

                String baseUrl = activity.serverDns;
                String protocol = StringUtils.startsWith(baseUrl, "http", false) ? baseUrl : "http://" + baseUrl;

                // Path layout: the base, then /movie/, the user, the password, the stream id, a
                // dot and the container extension.
                String finalUrl = protocol + "/movie/" + activity.serverUser + "/" + activity.serverPass + "/" + activity.streamId + "." + activity.containerExtension;
                
                ExoPlayer exoPlayer = PlayerService.player;
                PlayerService.init(activity);
                // The offline and error handlers are assigned after init and before play, so they
                // are in place once playback starts.
                PlayerService.onOffline = new PlayerEventHandler(activity, 2);
                PlayerService.onError = new PlayerEventHandler(activity, 3);
                PlayerService.play(finalUrl, false, 6);

                PlayerView playerView = activity.playerView;
                if (playerView != null) {
                    // The view shows PlayerService.player as it stands after play, and the
                    // activity keeps the service's playback session.
                    playerView.setPlayer(PlayerService.player);
                    activity.playerSession = PlayerService.playbackSession;
                    activity.applyFocusBackground();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
            }
            default: {
                int marker = PlayerActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Passes the opposite of mobilePortrait, so each click toggles between the two
                // orientations.
                activity.setManualOrientation(!activity.mobilePortrait);
                return;
            }
        }
    }
}
