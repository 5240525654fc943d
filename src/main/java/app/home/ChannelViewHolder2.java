/*
 * Holds the views of one channel list row. They are looked up once, when ChannelListAdapter
 * creates the holder, so every bind reuses them. Each lookup is checked for null, so a layout
 * missing one of the seven ids fails at construction, and a view of a different class fails its
 * cast. Only the constructor writes the fields.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

public final class ChannelViewHolder2 extends RecyclerView.ViewHolder {

    public final ImageView channelIcon;
    public final TextView channelName;
    /**
     * ChannelListAdapter always hides this view, and activeBorder too, on each bind.
     */
    public final TextView channelProgram;
    public final TextView channelNumber;
    public final View activeBorder;
    /**
     * A plain View that ChannelListAdapter shows only on the selected row.
     */
    public final View playingDot;
    public final ImageView favoriteStar;

    public ChannelViewHolder2(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.channelIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.channelIcon = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.channelName);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.channelName = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.channelProgram);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.channelProgram = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.channelNumber);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.channelNumber = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.playingDot);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.playingDot = findViewById5;
        View findViewById6 = view.findViewById(R.id.favoriteStar);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.favoriteStar = (ImageView) findViewById6;
        View findViewById7 = view.findViewById(R.id.activeBorder);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.activeBorder = findViewById7;
    }
}
