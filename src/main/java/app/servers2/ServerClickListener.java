/*
 * Click listener for a server row that passes its IptvServer to the callback. Kind 0 (the select
 * button) and kind 1 (the whole row) run the same code. Nothing happens when the server is already
 * active or no callback is set.
 */
package app.servers2;

import android.view.View;

import com.lorvorio.g3player.data.model.IptvServer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class ServerClickListener implements View.OnClickListener {
    public final int kind;
    public final Function1 callback;
    public final IptvServer server;
    public final boolean isActive;

    public ServerClickListener(boolean z, Function1 channelCallback, IptvServer iptvServer, int i) {
        this.kind = i;
        this.isActive = z;
        this.callback = channelCallback;
        this.server = iptvServer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.server, "$server");
                // Active servers are skipped, so choosing the current server again triggers
                // nothing.
                if (!this.isActive && this.callback != null) {
                    this.callback.invoke(this.server);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(this.server, "$server");
                if (!this.isActive && this.callback != null) {
                    this.callback.invoke(this.server);
                    return;
                }
                return;
        }
    }
}
