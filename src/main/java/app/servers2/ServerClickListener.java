package app.servers2;

import android.view.View;

import com.lorvorio.g3player.data.model.IptvServer;

import c9.b_2;

import g9.l_2;

/**
 * Kinds 0 and 1 behave the same. One instance serves the select button and the other serves the
 * whole row.
 */
public final class ServerClickListener implements View.OnClickListener {
    public final int kind;
    public final l_2 callback;
    public final IptvServer server;
    public final boolean isActive;

    public ServerClickListener(boolean z, l_2 channelCallback, IptvServer iptvServer, int i) {
        this.kind = i;
        this.isActive = z;
        this.callback = channelCallback;
        this.server = iptvServer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                b_2.B("$server", this.server);
                // Clicking the active server does nothing, and a null callback is tolerated.
                if (!this.isActive && this.callback != null) {
                    this.callback.invoke(this.server);
                    return;
                }
                return;
            default:
                b_2.B("$server", this.server);
                if (!this.isActive && this.callback != null) {
                    this.callback.invoke(this.server);
                    return;
                }
                return;
        }
    }
}
