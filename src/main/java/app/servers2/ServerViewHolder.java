/*
 * Caches the five views of one item_server row so binding does not repeat findViewById lookups.
 * Each lookup is checked for null, so a layout missing any of these ids fails when the holder is
 * created, not while binding.
 */
package app.servers2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;

public final class ServerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept as a plain View because ItemAdapter only changes its visibility.
     */
    public final View activeIndicator;
    public final TextView dnsView;
    public final TextView expirationView;
    public final TextView nameView;
    /**
     * Typed as TextView although it acts as the select button; ItemAdapter sets its text, alpha
     * and click listener.
     */
    public final TextView selectButton;

    public ServerViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.serverName);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.nameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.serverDns);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.dnsView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.serverExpiration);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.expirationView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.serverActiveIndicator);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.activeIndicator = findViewById4;
        View findViewById5 = view.findViewById(R.id.btnSelectServer);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.selectButton = (TextView) findViewById5;
    }
}
