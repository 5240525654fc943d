/*
 * Shows that a channel has loaded: hides the player loading view and puts the channel's name in
 * the mini player title. Both modes do the same.
 */
package app.home2;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.ui.home.HomeActivity;
import com.lorvorio.playercore.data.model.Channel;

public final class ChannelTitleRunnable implements Runnable {
    public final int mode;
    public final HomeActivity activity;
    public final Channel channel;

    public ChannelTitleRunnable(int i, HomeActivity activity, Channel channel) {
        this.mode = i;
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // playerLoading and miniPlayerTitle are late-initialised views on the activity. If
                // either is still unset, this throws UninitializedPropertyAccessException, so the
                // runnable must run only after the activity has bound its views.
                View loading = this.activity.playerLoading;
                if (loading == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerLoading");
                    throw null;
                }
                // The loading view is hidden before the title is read, so it stays hidden even if
                // the title view turns out to be unset.
                loading.setVisibility(View.GONE);
                TextView title = this.activity.miniPlayerTitle;
                if (title == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("miniPlayerTitle");
                    throw null;
                }
                title.setText(this.channel.getName());
                return;
            }
            default: {
                View loading = this.activity.playerLoading;
                if (loading == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerLoading");
                    throw null;
                }
                loading.setVisibility(View.GONE);
                TextView title = this.activity.miniPlayerTitle;
                if (title == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("miniPlayerTitle");
                    throw null;
                }
                title.setText(this.channel.getName());
                return;
            }
        }
    }
}
