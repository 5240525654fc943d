/*
 * Holds one episode row's child views, found once by id, together with the adapter that owns the
 * row. EpisodeAdapter.onBindViewHolder fills these views and reads selectedId and the progress map
 * through the adapter reference.
 */
package app.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {

  public static final int VIEW_TYPE = 0;
  /**
   * EpisodeAdapter.onBindViewHolder reads selectedId, the progress map, the activity and the click
   * target through this field.
   */
  public final EpisodeAdapter adapter;
  public final ImageView thumbnail;
  public final TextView numBadge;
  public final TextView title;
  public final TextView plot;
  public final TextView duration;
  public final FrameLayout progressContainer;
  public final View progressFill;

  /**
   * Looking up the views once here spares every bind a search of the row's view tree.
   */
  public EpisodeViewHolder(EpisodeAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    this.thumbnail = itemView.findViewById(R.id.episodeThumbnail);
    this.numBadge = itemView.findViewById(R.id.episodeNumBadge);
    this.title = itemView.findViewById(R.id.episodeTitle);
    this.plot = itemView.findViewById(R.id.episodePlot);
    this.duration = itemView.findViewById(R.id.episodeDuration);
    this.progressContainer = itemView.findViewById(R.id.progressContainer);
    this.progressFill = itemView.findViewById(R.id.progressFill);
  }
}
