/*
 * Looks up every widget of one server row once, when the holder is created, so ServerListAdapter
 * can rebind rows without repeated searches. The casts fix the layout contract. Name, status,
 * expiration and select must be TextViews, the default button a ViewGroup and its icon an
 * ImageView. Reload and delete can be any View.
 */
package app.iptv.reload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

public final class ServerViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView statusView;
    public final TextView expirationView;
    public final TextView selectButton;
    public final View reloadButton;
    public final ViewGroup defaultButton;
    public final ImageView defaultIcon;
    public final View deleteButton;

    public ServerViewHolder(View view) {
        super(view);
        // Each id must exist in the inflated row layout; a missing one leaves its field null,
        // which fails only later when the adapter binds.
        View findViewById = view.findViewById(R.id.serverName);
        this.nameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.serverStatus);
        this.statusView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.serverExpiration);
        this.expirationView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.btnSelectServer);
        this.selectButton = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.btnReloadServer);
        this.reloadButton = findViewById5;
        View findViewById6 = view.findViewById(R.id.btnDefaultServer);
        this.defaultButton = (ViewGroup) findViewById6;
        View findViewById7 = view.findViewById(R.id.imgDefaultIcon);
        this.defaultIcon = (ImageView) findViewById7;
        View findViewById8 = view.findViewById(R.id.btnDeleteServer);
        this.deleteButton = findViewById8;
    }
}
