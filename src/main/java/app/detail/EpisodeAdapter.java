/*
 * Binds a season's episodes into rich episode rows. submitList swaps in the episode list, the
 * per-episode progress map and the selected id, then rebinds everything, and onBindViewHolder
 * reads all three through the holder's adapter reference. Each row gets a number badge, a title, a
 * plot, a formatted duration, a thumbnail loaded through Coil, and either a progress bar or a
 * watched label built from that episode's PlaybackProgress. The bar width is set in a runnable
 * posted to the fill view, because the container has no width until layout. Click and key
 * listeners are attached again on every bind.
 */
package app.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.Episode;
import com.lorvorio.playercore.data.model.PlaybackProgress;
import com.lorvorio.playercore.ui.detail.SeriesDetailActivity;

import app.home2.ActionClickListener;
import app.prefs.AppFlags;
import app.prefs.AppHelper;
import app.text.StringUtils;
import core.ServiceLocator;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EpisodeAdapter extends RecyclerView.Adapter {

  public final SeriesDetailActivity activity;
  public final Function1 onEpisodeClick;

  public List episodes;
  public int selectedId;
  public Map progressByEpisode;

  public EpisodeAdapter(SeriesDetailActivity streamingDetailActivity, SeriesDetailHandler seriesDetailHandler) {
    // Starting with empty collections makes getItemCount return 0 and leaves the progress lookups
    // empty until submitList is called.
    List emptyList = CollectionsKt.emptyList();
    Map emptyMap = MapsKt.emptyMap();
    this.activity = streamingDetailActivity;
    this.episodes = emptyList;
    this.progressByEpisode = emptyMap;
    this.onEpisodeClick = seriesDetailHandler;
  }

  /** Shows one season's episodes with their progress, marking the episode with id selectedId. */
  public void submitList(List episodes, Map progressByEpisode, int selectedId) {
    this.episodes = episodes;
    this.progressByEpisode = progressByEpisode;
    this.selectedId = selectedId;
    // The whole list, the progress and the selection can all change at once, so every visible row
    // is rebound.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return episodes.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The cast throws ClassCastException if the holder did not come from onCreateViewHolder.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter((EpisodeViewHolder) viewHolder, "holder");
    Episode episode = (Episode) this.episodes.get(position);
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episode, "ep");
    EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) viewHolder;
    TextView textView = episodeViewHolder.numBadge;
    String currentTime = "E" + episode.getEpisodeNumber();
    textView.setText(currentTime);
    String bufferedTime = episode.getTitle();
    // An empty title falls back to a generated label plus the episode number, so the row is never
    // left blank.
    String string = bufferedTime.length() == 0 ? "Epis\u00f3dio " + episode.getEpisodeNumber() : bufferedTime;
    episodeViewHolder.title.setText(string);
    TextView textView2 = episodeViewHolder.plot;
    String currentTimeInMinutes = episode.getPlot();
    String string2 = currentTimeInMinutes == null ? "" : currentTimeInMinutes;
    textView2.setText(string2);
    String currentTimeInDuration = episode.getDuration();
    String string3 = "";
    if (currentTimeInDuration != null) {
      // Duration is parsed as a whole number of seconds. For example, 3725 becomes 1:02:05 because
      // it is at least 3600, while 125 becomes 2:05. A null duration leaves the text empty.
      Long currentTimeInMilliseconds = StringsKt.toLongOrNull(currentTimeInDuration);
      if (currentTimeInMilliseconds != null) {
        long currentTimeInSeconds = Long.valueOf(currentTimeInMilliseconds.longValue());
        currentTimeInDuration = currentTimeInSeconds >= 3600L ? String.format("%d:%02d:%02d", currentTimeInSeconds / 3600, (currentTimeInSeconds % 3600) / 60, currentTimeInSeconds % 60) : String.format("%d:%02d", currentTimeInSeconds / 60, currentTimeInSeconds % 60);
      }
      // A value that is not a number of seconds is shown as it is.
      string3 = currentTimeInDuration;
    }
    TextView durationView = episodeViewHolder.duration;
    durationView.setText(string3);
    EpisodeAdapter adapter = episodeViewHolder.adapter;
    // The row matching selectedId is marked selected, and every other row is explicitly unmarked
    // so that a recycled row loses an old selection.
    episodeViewHolder.itemView.setSelected(episode.getId() == adapter.selectedId);
    String str6 = episode.getCoverUrl();
    // Holders are recycled, so a null or empty cover clears the image. Otherwise the previous
    // episode's thumbnail would stay visible.
    if (str6 == null || str6.length() == 0) {
      episodeViewHolder.thumbnail.setImageDrawable(null);
    } else {
      ImageView imageView = episodeViewHolder.thumbnail;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView, "thumbnail");
      String str8 = episode.getCoverUrl();
      // The request is enqueued and completes asynchronously, so the image appears in the view
      // after the bind returns.
      coil.ImageLoader imageLoader = ServiceLocator.getInstance(imageView.getContext());
      coil.request.ImageRequest.Builder imageRequest = new coil.request.ImageRequest.Builder(imageView.getContext());
      imageRequest.data(str8);
      imageRequest.target(imageView);
      imageRequest.crossfade(true);
      imageLoader.enqueue(imageRequest.build());
    }
    // The progress map is keyed by episode id. A missing entry leaves progress null, which takes
    // the hidden-bar branch below.
    PlaybackProgress progress = (PlaybackProgress) adapter.progressByEpisode.get(episode.getId());
    SeriesDetailActivity detailActivity = adapter.activity;
    // The bar is shown only when both position and duration are positive, which also keeps the
    // division below from dividing by zero.
    if (progress == null || progress.getPosition() <= 0 || progress.getDuration() <= 0) {
      episodeViewHolder.progressContainer.setVisibility(View.GONE);
    } else {
      // This is the fraction of the container width to fill. For example, 1,800,000 of 3,600,000
      // gives 0.5.
      float progressPercent = (float) progress.getPosition() / progress.getDuration();
      // Position and duration are compared with six minutes written in milliseconds, so both are
      // in milliseconds. For example, 2,460,000 of 2,700,000 is 0.91 with four minutes left, so it
      // counts as watched. 5,460,000 of 6,000,000 is also 0.91, but nine minutes remain, so it
      // does not.
      boolean nearEnd = progress.isCompleted();
      long latestWatchedTime = progress.getPosition();
      long latestDuration = progress.getDuration();
      // Watched: marked completed, at least 95% played, or at least 90% with no more than six minutes left.
      if (!nearEnd && !((latestDuration > 0) && (latestWatchedTime > 0) && ((double) latestWatchedTime / (double) latestDuration >= 0.95)) && !((latestDuration > 0) && (latestWatchedTime > 0) && ((double) latestWatchedTime / (double) latestDuration >= 0.9) && latestDuration - latestWatchedTime <= 6L * 60L * 1000L)) {
        nearEnd = false;
      } else {
        nearEnd = true;
      }
      int episodeNumber = episode.getEpisodeNumber();
      // Watched episodes get two trailing spaces after the badge number.
      textView.setText(nearEnd
          ? "E" + episodeNumber + "  "
          : "E" + episodeNumber);

      if (!nearEnd) {
        // An episode in progress shows the time range from AppHelper.formatTimeRange in place of
        // the plain duration.
        durationView.setText(AppHelper.formatTimeRange(progress.getPosition(), progress.getDuration()));
        episodeViewHolder.progressContainer.setVisibility(View.VISIBLE);
        // Mode 0 makes ProgressWidthUpdater treat the holder as an EpisodeViewHolder. The update
        // is posted so that it runs after layout has given progressContainer a width.
        episodeViewHolder.progressFill.post(new ProgressWidthUpdater(episodeViewHolder, progressPercent, 0));
      } else {
        episodeViewHolder.progressContainer.setVisibility(View.GONE);
        // When AppFlags.active is false, the duration text becomes the watched string joined to
        // the current duration text with " · ". Any part for which StringUtils.x0 returns true is
        // left out of the join.
        if (!AppFlags.active) {
          String[] parts = new String[2];
          parts[0] = detailActivity.getString(R.string.mobile_episode_watched);
          CharSequence currentDuration = durationView.getText();
          parts[1] = currentDuration.toString();
          Iterable iterable = ArraysKt.asIterable(parts);
          ArrayList nonBlank = new ArrayList();
          for (Object part : iterable) {
            if (!StringUtils.x0((String) part)) {
              nonBlank.add(part);
            }
          }
          // There is no prefix or postfix, and the limit of -1 means no part is truncated.
          durationView.setText(CollectionsKt.joinToString(nonBlank, " \u00b7 ", "", "", -1, "...", null));
        }
      }
    }
    // Listeners are reset on every bind, so a recycled row always acts on the episode it currently
    // shows.
    episodeViewHolder.itemView.setOnClickListener(new ActionClickListener(3, adapter, episode));
    // Key handling is delegated to DetailKeyListener with the activity and mode 3.
    episodeViewHolder.itemView.setOnKeyListener(new DetailKeyListener(detailActivity, 3));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
    // attachToRoot is false because RecyclerView attaches the row itself.
    View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_episode_rich, viewGroup, false);
    kotlin.jvm.internal.Intrinsics.checkNotNull(inflate);
    return new EpisodeViewHolder(this, inflate);
  }
}
