/*
 * Caches the six views of one channel grid card so FavoritesAdapter can bind a channel without
 * repeated lookups. ContentStateUpdater also reaches into its placeholder when an image load
 * fails. All lookups happen once, in the constructor.
 */
package app.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView channelImage;
    public final ImageView placeholder;
    public final TextView nameView;
    /**
     * Wraps the rating text; the adapter hides this whole container when a channel has no positive
     * rating.
     */
    public final View ratingContainer;
    public final TextView ratingView;
    public final View focusBorder;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        // Every id must exist in the inflated layout, which is item_channel when the adapter
        // creates the holder. A missing view fails the null check and throws, and a view of
        // another type fails the cast, so the holder is never built half filled.
        View viewFindViewById = itemView.findViewById(R.id.channelImage);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.channelImage = (ImageView) viewFindViewById;
        View viewFindViewById2 = itemView.findViewById(R.id.channelPlaceholder);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.placeholder = (ImageView) viewFindViewById2;
        View viewFindViewById3 = itemView.findViewById(R.id.channelName);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.nameView = (TextView) viewFindViewById3;
        View viewFindViewById4 = itemView.findViewById(R.id.ratingContainer);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.ratingContainer = viewFindViewById4;
        View viewFindViewById5 = itemView.findViewById(R.id.channelRating);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.ratingView = (TextView) viewFindViewById5;
        View viewFindViewById6 = itemView.findViewById(R.id.focusBorder);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.focusBorder = viewFindViewById6;
    }
}
