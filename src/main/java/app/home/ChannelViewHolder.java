/*
 * Caches the ten child views of a channel row. Each is resolved once by id with a Kotlin null
 * check, so a layout missing any id fails at construction rather than at bind time. Apart from
 * these lookups, the class only decides whether the rating block is shown. The other views are
 * public fields for binding code, and ChannelFocusListener reads focusBorder and nameView.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logo;
    public final ImageView placeholder;
    public final TextView nameView;
    /**
     * Overlay that ChannelFocusListener shows, hides and gives its drawable.
     */
    public final View focusBorder;
    /**
     * Parent of ratingView; bindRating shows or hides this container rather than the text itself.
     */
    public final View ratingContainer;
    public final TextView ratingView;
    public final TextView watchStateBadge;
    public final View watchProgressContainer;
    public final View watchProgressFill;
    public final TextView userRatingBadge;

    public ChannelViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.channelImage);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.logo = (ImageView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.channelPlaceholder);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.placeholder = (ImageView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.channelName);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.nameView = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.focusBorder);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.focusBorder = viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.ratingContainer);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.ratingContainer = viewFindViewById5;
        View viewFindViewById6 = view.findViewById(R.id.channelRating);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.ratingView = (TextView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.watchStateBadge);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.watchStateBadge = (TextView) viewFindViewById7;
        View viewFindViewById8 = view.findViewById(R.id.watchProgressContainer);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(...)");
        this.watchProgressContainer = viewFindViewById8;
        View viewFindViewById9 = view.findViewById(R.id.watchProgressFill);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "findViewById(...)");
        this.watchProgressFill = viewFindViewById9;
        View viewFindViewById10 = view.findViewById(R.id.userRatingBadge);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById10, "findViewById(...)");
        this.userRatingBadge = (TextView) viewFindViewById10;
    }

    /**
     * Shows the container with the text only for a non-live type with a non-empty rating. For
     * example, ("movie", "7.5") shows 7.5, while ("movie", null) and ("series", "") hide it. A
     * null type throws from the Kotlin parameter check.
     */
    public final void bindRating(String type, String rating) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Live channels never show a rating.
        if (!Intrinsics.areEqual(type, "live") && rating != null && rating.length() != 0) {
            this.ratingContainer.setVisibility(View.VISIBLE);
            this.ratingView.setText(rating);
            return;
        }
        // Hiding uses GONE, so the rating block takes no space in the row's layout.
        this.ratingContainer.setVisibility(View.GONE);
    }
}
