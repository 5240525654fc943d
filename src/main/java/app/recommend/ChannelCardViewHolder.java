package app.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

/**
 * Holds the views of one item_rec_result card: poster with its placeholder, name, rating badge and
 * the recommendation's reason line, the focus border and the view whose selected state follows focus.
 */
public final class ChannelCardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView posterImage;
    public final ImageView placeholder;
    public final TextView nameText;
    public final View ratingContainer;
    public final TextView ratingText;
    public final TextView subtitleText;
    public final View focusBorder;
    public final View selectionView;

    public ChannelCardViewHolder(View itemView) {
        super(itemView);
        this.posterImage = itemView.findViewById(R.id.posterImage);
        this.placeholder = itemView.findViewById(R.id.placeholder);
        this.nameText = itemView.findViewById(R.id.nameText);
        this.ratingContainer = itemView.findViewById(R.id.ratingContainer);
        this.ratingText = itemView.findViewById(R.id.ratingText);
        this.subtitleText = itemView.findViewById(R.id.subtitleText);
        this.focusBorder = itemView.findViewById(R.id.focusBorder);
        this.selectionView = itemView.findViewById(R.id.selectionView);
    }
}
