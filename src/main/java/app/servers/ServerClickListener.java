/*
 * Click handler that hands one server choice back through ServerChooserActivity's static
 * finishWithChoice. The kind field does not change behaviour: both branches of onClick run the
 * same null checks and the same call, so card clicks and row clicks end the same way.
 */
package app.servers;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.lorvorio.playercore.data.model.ServerChoice;
import com.lorvorio.playercore.ui.servers.ServerChooserActivity;

public final class ServerClickListener implements View.OnClickListener {
    public final int kind;
    public final ServerChooserActivity activity;
    public final ServerChoice server;

    public ServerClickListener(ServerChooserActivity serverChooserActivity, ServerChoice serverChoice, int kind) {
        this.kind = kind;
        this.activity = serverChooserActivity;
        this.server = serverChoice;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        ServerChoice serverChoice = this.server;
        ServerChooserActivity serverChooserActivity = this.activity;
        switch (kind) {
            // The clicked view is ignored; the server captured at construction decides the result,
            // which is why the adapter builds a fresh listener on each bind.
            case 0:
                Intrinsics.checkNotNullParameter(serverChooserActivity, "this$0");
                Intrinsics.checkNotNullParameter(serverChoice, "$server");
                ServerChooserActivity.finishWithChoice(serverChooserActivity, serverChoice);
                return;
            default:
                Intrinsics.checkNotNullParameter(serverChooserActivity, "this$0");
                Intrinsics.checkNotNullParameter(serverChoice, "$server");
                ServerChooserActivity.finishWithChoice(serverChooserActivity, serverChoice);
                return;
        }
    }
}
