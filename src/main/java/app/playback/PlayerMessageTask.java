/*
 * Runnable that shows one piece of text on the player screen, chosen by mode. Mode 0 writes it
 * into the title inside the player controls, and every other mode shows it as a toast. Modes 2, 4
 * and 6 prefix "Erro: " and use a short toast. Modes 1, 3, 5 and any value not listed show the
 * text as it is in a long toast.
 */
package app.playback;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.ui.player.PlayerActivity;

public final class PlayerMessageTask implements Runnable {
    public final int mode;
    public final PlayerActivity activity;
    public final String message;

    public PlayerMessageTask(PlayerActivity playerActivity, String message, int mode) {
        this.mode = mode;
        this.activity = playerActivity;
        this.message = message;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String msg = this.message;
        PlayerActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int marker = PlayerActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(msg, "$newTitle");
                // An unset playerView throws. A set view without a playerControlTitle child leaves
                // the text unshown, without error.
                View view = activity.playerView;
                if (view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.playerControlTitle);
                    if (textView != null) {
                        textView.setText(msg);
                        return;
                    }
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
            }
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(msg, "$msg");
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(activity, msg, 1).show();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(msg, "$msg");
                // Duration 0 is Toast.LENGTH_SHORT, and the error prefix is joined to the message
                // with concat.
                Toast.makeText(activity, "Erro: ".concat(msg), 0).show();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(msg, "$msg");
                Toast.makeText(activity, msg, 1).show();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(msg, "$msg");
                Toast.makeText(activity, "Erro: ".concat(msg), 0).show();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(msg, "$msg");
                Toast.makeText(activity, msg, 1).show();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(msg, "$msg");
                Toast.makeText(activity, "Erro: ".concat(msg), 0).show();
                return;
            // Catches every mode not listed, including negative values, with the plain long toast.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(msg, "$msg");
                Toast.makeText(activity, msg, 1).show();
                return;
        }
    }
}
