/*
 * Holds the views of one list row for CardChannelAdapter, which creates it for view type 1 from
 * item_movie_list. The constructor looks up each view once and checks that it is present, so full
 * binds and payload rebinds reuse the fields, and a missing id throws at construction.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

public final class MovieViewHolder extends RecyclerView.ViewHolder {

    public final TextView channelName;
    /**
     * Its background is set to the content type's accent color on each full bind.
     */
    public final View listAccentBar;
    /**
     * Shows the 1-based position.
     */
    public final TextView listItemNumber;
    /**
     * Genre and year joined by a bullet; hidden when both are blank.
     */
    public final TextView listItemMeta;
    /**
     * Its visibility is toggled as a whole; the label text itself goes into channelRating.
     */
    public final View ratingContainer;
    public final TextView channelRating;
    public final ImageView favoriteStar;
    /**
     * Bound through DatabaseProvider.bindWatchState without progress bar views.
     */
    public final TextView watchStateBadge;
    public final TextView userRatingBadge;

    public MovieViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.channelName);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.channelName = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.listItemMeta);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.listItemMeta = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.listItemNumber);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.listItemNumber = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.listAccentBar);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.listAccentBar = findViewById4;
        View findViewById5 = view.findViewById(R.id.ratingContainer);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.ratingContainer = findViewById5;
        View findViewById6 = view.findViewById(R.id.channelRating);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.channelRating = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.favoriteStar);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.favoriteStar = (ImageView) findViewById7;
        View findViewById8 = view.findViewById(R.id.watchStateBadge);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.watchStateBadge = (TextView) findViewById8;
        View findViewById9 = view.findViewById(R.id.userRatingBadge);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.userRatingBadge = (TextView) findViewById9;
        // focusBorder is looked up only to require that the layout has it; no field keeps it.
        Intrinsics.checkNotNullExpressionValue(view.findViewById(R.id.focusBorder), "findViewById(...)");
    }
}
