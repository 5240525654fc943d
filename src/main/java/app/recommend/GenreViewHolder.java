package app.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

/** Holds the label of one item_rec_genre row. */
public final class GenreViewHolder extends RecyclerView.ViewHolder {
    public final TextView genreName;

    public GenreViewHolder(View itemView) {
        super(itemView);
        this.genreName = itemView.findViewById(R.id.genreName);
    }
}
