package app.playback;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

/**
 * Row of an episode list (ContentAdapter type 2, layout item_episode): title and season details.
 */
public final class EpisodeCompanion extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView detailsText;

    public EpisodeCompanion(View itemView) {
        super(itemView);
        this.titleText = itemView.findViewById(R.id.titleText);
        this.detailsText = itemView.findViewById(R.id.detailsText);
    }
}
