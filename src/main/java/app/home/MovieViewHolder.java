package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

/**
 * Row holder for the numbered list layout that CardChannelAdapter creates in movie mode. Views are
 * looked up once here, so binding never searches the view tree.
 */
public final class MovieViewHolder extends RecyclerView.ViewHolder {

    public final TextView channelName;
    public final View listAccentBar;
    public final TextView listItemNumber;
    public final TextView listItemMeta;
    public final View ratingContainer;
    public final TextView channelRating;
    public final ImageView favoriteStar;
    public final TextView watchStateBadge;
    public final TextView userRatingBadge;

    /**
     * Each view found here must be of the type it is cast to, otherwise construction fails with
     * ClassCastException.
     */
    public MovieViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.channelName);
        c9.b_2.A("findViewById(...)", findViewById);
        this.channelName = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.listItemMeta);
        c9.b_2.A("findViewById(...)", findViewById2);
        this.listItemMeta = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.listItemNumber);
        c9.b_2.A("findViewById(...)", findViewById3);
        this.listItemNumber = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.listAccentBar);
        c9.b_2.A("findViewById(...)", findViewById4);
        this.listAccentBar = findViewById4;
        View findViewById5 = view.findViewById(R.id.ratingContainer);
        c9.b_2.A("findViewById(...)", findViewById5);
        this.ratingContainer = findViewById5;
        View findViewById6 = view.findViewById(R.id.channelRating);
        c9.b_2.A("findViewById(...)", findViewById6);
        this.channelRating = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.favoriteStar);
        c9.b_2.A("findViewById(...)", findViewById7);
        this.favoriteStar = (ImageView) findViewById7;
        View findViewById8 = view.findViewById(R.id.watchStateBadge);
        c9.b_2.A("findViewById(...)", findViewById8);
        this.watchStateBadge = (TextView) findViewById8;
        View findViewById9 = view.findViewById(R.id.userRatingBadge);
        c9.b_2.A("findViewById(...)", findViewById9);
        this.userRatingBadge = (TextView) findViewById9;
        c9.b_2.A("findViewById(...)", view.findViewById(R.id.focusBorder));
    }
}
