package app.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A category header row of the search results; the row itself is the label. */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View view) {
        super(view);
    }

    public final void bind(String label) {
        ((TextView) itemView).setText(label);
    }
}
