package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.Dimension;

import com.lorvorio.g3player.R;

/**
 * Holds the views of one channel tile; focusBorder is shown and hidden by ChannelFocusListener.
 */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logo;
    public final ImageView placeholder;
    public final TextView nameView;
    public final View focusBorder;
    public final View ratingContainer;
    public final TextView ratingView;
    public final TextView watchStateBadge;
    public final View watchProgressContainer;
    public final View watchProgressFill;
    public final TextView userRatingBadge;

    /**
     * Every id must be present in the item layout and have the cast type; a missing or mistyped
     * view fails when the holder is created, not when it is bound.
     */
    public ChannelViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.channelImage);
        Dimension.checkNotNullExpressionValue("findViewById(...)", viewFindViewById);
        this.logo = (ImageView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.channelPlaceholder);
        Dimension.checkNotNullExpressionValue("findViewById(...)", viewFindViewById2);
        this.placeholder = (ImageView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.channelName);
        Dimension.checkNotNullExpressionValue("findViewById(...)", viewFindViewById3);
        this.nameView = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.focusBorder);
        Dimension.checkNotNullExpressionValue("findViewById(...)", viewFindViewById4);
        this.focusBorder = viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.ratingContainer);
        Dimension.checkNotNullExpressionValue("findViewById(...)", viewFindViewById5);
        this.ratingContainer = viewFindViewById5;
        View viewFindViewById6 = view.findViewById(R.id.channelRating);
        Dimension.checkNotNullExpressionValue("findViewById(...)", viewFindViewById6);
        this.ratingView = (TextView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.watchStateBadge);
        Dimension.checkNotNullExpressionValue("findViewById(...)", viewFindViewById7);
        this.watchStateBadge = (TextView) viewFindViewById7;
        View viewFindViewById8 = view.findViewById(R.id.watchProgressContainer);
        Dimension.checkNotNullExpressionValue("findViewById(...)", viewFindViewById8);
        this.watchProgressContainer = viewFindViewById8;
        View viewFindViewById9 = view.findViewById(R.id.watchProgressFill);
        Dimension.checkNotNullExpressionValue("findViewById(...)", viewFindViewById9);
        this.watchProgressFill = viewFindViewById9;
        View viewFindViewById10 = view.findViewById(R.id.userRatingBadge);
        Dimension.checkNotNullExpressionValue("findViewById(...)", viewFindViewById10);
        this.userRatingBadge = (TextView) viewFindViewById10;
    }

    /**
     * Shows the rating only for non-live content with a non-empty rating; a null or empty rating
     * hides the container.
     */
    public final void bindRating(String type, String rating) {
        Dimension.checkNotNullParameter("type", type);
        // Live channels never show a rating.
        if (!Dimension.areEqual(type, "live") && rating != null && rating.length() != 0) {
            this.ratingContainer.setVisibility(0);
            this.ratingView.setText(rating);
            return;
        }
        // Hiding is the fall-through for every other case, so a recycled tile never keeps the
        // rating of an earlier channel.
        this.ratingContainer.setVisibility(8);
    }
}
