/*
 * Routes a click on one server row to the adapter callback matching its kind, passing along the
 * row's server. The adapter binds kind 0 to the whole row and kind 1 to the select button, and
 * both of these select. Kind 2 reloads and any other kind deletes.
 */
package app.iptv.reload;

import android.view.View;

import com.lorvorio.g3player.data.model.IptvServer;

public final class ServerClickListener implements View.OnClickListener {
    public final int kind;
    public final ServerListAdapter adapter;
    public final IptvServer server;

    public ServerClickListener(ServerListAdapter serverListAdapter, IptvServer iptvServer, int i) {
        this.kind = i;
        this.adapter = serverListAdapter;
        this.server = iptvServer;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        IptvServer iptvServer = this.server;
        ServerListAdapter serverListAdapter = this.adapter;
        switch (i) {
            case 0:
                serverListAdapter.onSelect.invoke(iptvServer);
                return;
            case 1:
                serverListAdapter.onSelect.invoke(iptvServer);
                return;
            case 2:
                serverListAdapter.onReload.invoke(iptvServer);
                return;
            default:
                serverListAdapter.onDelete.invoke(iptvServer);
                return;
        }
    }
}
