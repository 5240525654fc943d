package app.playback;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.checks.NullChecks;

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
                int marker = PlayerActivity.initMarker;
                NullChecks.checkParameterNotNull("this$0", activity);
                NullChecks.checkParameterNotNull("$newTitle", msg);
                View view = activity.playerView;
                if (view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.playerControlTitle);
                    if (textView != null) {
                        textView.setText(msg);
                        return;
                    }
                    return;
                } else {
                    NullChecks.throwUninitialized("playerView");
                    throw null;
                }
            }
            case 1:
                NullChecks.checkParameterNotNull("this$0", activity);
                NullChecks.checkParameterNotNull("$msg", msg);
                Toast.makeText(activity, msg, 1).show();
                return;
            case 2:
                NullChecks.checkParameterNotNull("this$0", activity);
                NullChecks.checkParameterNotNull("$msg", msg);
                Toast.makeText(activity, "Erro: ".concat(msg), 0).show();
                return;
            case 3:
                NullChecks.checkParameterNotNull("this$0", activity);
                NullChecks.checkParameterNotNull("$msg", msg);
                Toast.makeText(activity, msg, 1).show();
                return;
            case 4:
                NullChecks.checkParameterNotNull("this$0", activity);
                NullChecks.checkParameterNotNull("$msg", msg);
                Toast.makeText(activity, "Erro: ".concat(msg), 0).show();
                return;
            case 5:
                NullChecks.checkParameterNotNull("this$0", activity);
                NullChecks.checkParameterNotNull("$msg", msg);
                Toast.makeText(activity, msg, 1).show();
                return;
            case 6:
                NullChecks.checkParameterNotNull("this$0", activity);
                NullChecks.checkParameterNotNull("$msg", msg);
                Toast.makeText(activity, "Erro: ".concat(msg), 0).show();
                return;
            default:
                NullChecks.checkParameterNotNull("this$0", activity);
                NullChecks.checkParameterNotNull("$msg", msg);
                Toast.makeText(activity, msg, 1).show();
                return;
        }
    }
}
