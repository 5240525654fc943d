package app.servers2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.x1_2;

import c9.b_2;

import com.lorvorio.g3player.R;

public final class ServerViewHolder extends x1_2 {
    public final View activeIndicator;
    public final TextView dnsView;
    public final TextView expirationView;
    public final TextView nameView;
    public final TextView selectButton;

    /**
     * Every id must exist in the inflated layout. All views except the active indicator are cast
     * to TextView. Lookups happen once per inflated row, not on each bind.
     */
    public ServerViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.serverName);
        b_2.A("findViewById(...)", findViewById);
        this.nameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.serverDns);
        b_2.A("findViewById(...)", findViewById2);
        this.dnsView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.serverExpiration);
        b_2.A("findViewById(...)", findViewById3);
        this.expirationView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.serverActiveIndicator);
        b_2.A("findViewById(...)", findViewById4);
        this.activeIndicator = findViewById4;
        View findViewById5 = view.findViewById(R.id.btnSelectServer);
        b_2.A("findViewById(...)", findViewById5);
        this.selectButton = (TextView) findViewById5;
    }
}
