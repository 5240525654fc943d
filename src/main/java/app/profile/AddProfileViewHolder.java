/*
 * Holds the view for the trailing add-profile card and keeps the adapter, so binding can reach its
 * activity.
 */
package app.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AddProfileViewHolder extends RecyclerView.ViewHolder {
    public static final int $stable = 0;
    public final ProfileAdapter adapter;

    public AddProfileViewHolder(ProfileAdapter profileAdapter, View view) {
        super(view);
        this.adapter = profileAdapter;
    }
}
