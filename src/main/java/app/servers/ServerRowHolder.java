package app.servers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

/**
 * Holds the views of one item_server_row inflation. Every id must exist there. rowName, rowExpiry
 * and rowDefaultBadge must be TextViews and rowIcon and rowIconDefault ImageViews, or construction
 * fails with a ClassCastException. FocusScrollTask focuses rowArea by the same id.
 */
public final class ServerRowHolder extends RecyclerView.ViewHolder {
    public final View rowArea;
    public final View rowButton;
    public final TextView rowDefaultBadge;
    public final TextView rowExpiry;
    public final ImageView rowIcon;
    public final ImageView rowIconDefault;
    public final TextView rowName;

    public ServerRowHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.rowArea);
        c9.b_2.A("findViewById(...)", findViewById);
        this.rowArea = findViewById;
        View findViewById2 = view.findViewById(R.id.rowIcon);
        c9.b_2.A("findViewById(...)", findViewById2);
        this.rowIcon = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.rowName);
        c9.b_2.A("findViewById(...)", findViewById3);
        this.rowName = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.rowExpiry);
        c9.b_2.A("findViewById(...)", findViewById4);
        this.rowExpiry = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.rowDefaultBadge);
        c9.b_2.A("findViewById(...)", findViewById5);
        this.rowDefaultBadge = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.rowBtnDefault);
        c9.b_2.A("findViewById(...)", findViewById6);
        this.rowButton = findViewById6;
        View findViewById7 = view.findViewById(R.id.rowIconDefault);
        c9.b_2.A("findViewById(...)", findViewById7);
        this.rowIconDefault = (ImageView) findViewById7;
    }
}
