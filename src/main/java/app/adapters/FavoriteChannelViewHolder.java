/*
 * Looks up and keeps the four child views of a favourite-channel row, so that binding does not
 * search the view tree again. Each lookup is null-checked, so a layout missing any of these ids
 * fails as soon as the holder is created.
 */
package app.adapters;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

public final class FavoriteChannelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView channelIcon;
    public final TextView channelName;
    public final TextView channelType;
    /**
     * Kept as a plain View. ContentAdapter hides it on every bind and never gives it a listener.
     */
    public final View removeButton;

    public FavoriteChannelViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.favChannelIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.channelIcon = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.favChannelName);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.channelName = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.favChannelType);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.channelType = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.btnRemoveFav);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.removeButton = findViewById4;
    }
}
