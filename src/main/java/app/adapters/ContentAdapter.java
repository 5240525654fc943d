/*
 * Binds one of five kinds of list row into a RecyclerView, with the kind fixed for the whole
 * adapter by the viewType given at construction. onCreateViewHolder inflates the layout for that
 * kind and wraps it in the matching holder, and onBindViewHolder casts both the holder and the
 * list element to the types for that kind. It then fills in the texts, loads any poster or icon
 * through Coil, and attaches click and focus listeners. Favourites, genres, recommendations and
 * history rows pass the adapter itself to their click listeners, while episode rows pass the
 * stored callback.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.detail.ProgressWidthUpdater;
import app.favorites.ContentStateUpdater;
import app.home2.ActionClickListener;
import app.home2.FocusChangeListener;
import app.iptv.reload.FocusEffectListener;
import app.playback.EpisodeCompanion;
import app.recommend.ChannelCardViewHolder;
import app.recommend.GenreViewHolder;
import app.recommend2.RecommendationItem;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.Channel;
import com.lorvorio.playercore.data.model.Episode;
import com.lorvorio.playercore.data.model.PlaybackProgress;

import java.util.Arrays;
import java.util.List;

public final class ContentAdapter extends RecyclerView.Adapter {
    /**
     * Used only by episode rows (type 2), where it is checked for null at bind time; the
     * constructor never checks it, so other kinds may pass null.
     */
    public final kotlin.jvm.functions.Function1 callback;
    /**
     * Stored by reference, not copied. The element type depends on viewType: Channel for 0, Pair
     * of Channel and PlaybackProgress for 1, Episode for 2, String for 3, and RecommendationItem
     * otherwise.
     */
    public final List items;
    // Selects layout and binding: 0 favorite channels, 1 history, 2 episodes, 3 genres, otherwise recommendations
    public final int viewType;

    /**
     * Every branch stores the same two values; only the parameter name reported by the null check
     * on list differs ("episodes" for type 2). A null list throws before any field is set.
     */
    public ContentAdapter(List list, kotlin.jvm.functions.Function1 callback, int viewType) {
        super();
        this.viewType = viewType;
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType != 3) {
                    if (viewType != 4) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "items");
                        this.items = list;
                        this.callback = callback;
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "items");
                        this.items = list;
                        this.callback = callback;
                        return;
                    }
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "items");
                this.items = list;
                this.callback = callback;
                return;
            }
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "episodes");
            this.items = list;
            this.callback = callback;
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "items");
        this.items = list;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // One row per list element, whatever the view type.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position argument indexes items directly, so the list must not change between a size
        // report and the bind that follows without notifying the adapter.
        int type = this.viewType;
        List list = this.items;
        switch (type) {
            case 0:
                // The cast holds only because onCreateViewHolder builds holders from
                // this.viewType, the same value this switch reads.
                FavoriteChannelViewHolder favoriteChannelViewHolder = (FavoriteChannelViewHolder) holder;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(favoriteChannelViewHolder, "holder");
                Channel channel = (Channel) list.get(position);
                String string = channel.getName();
                favoriteChannelViewHolder.channelName.setText(string);
                favoriteChannelViewHolder.channelType.setText("Transmissão ao vivo");
                // Favourite rows always hide the remove button here, whatever the layout's
                // default.
                favoriteChannelViewHolder.removeButton.setVisibility(View.GONE);
                String streamIcon = channel.getStreamIcon();
                ImageView imageView = favoriteChannelViewHolder.channelIcon;
                // Both null and an empty URL fall back to the built-in TV icon.
                if (streamIcon == null || streamIcon.length() == 0) {
                    // Cancels any Coil request still pending for a recycled view, so a late image
                    // from an earlier row cannot overwrite the fallback icon.
                    coil.util.CoilUtils.dispose(imageView);
                    imageView.setImageResource(R.drawable.ic_tv);
                    imageView.setColorFilter(Color.parseColor("#4DFFFFFF"));
                } else {
                    // Clears the tint that the fallback branch may have left on a recycled view,
                    // so the loaded logo is not dimmed.
                    imageView.clearColorFilter();
                    coil.ImageLoader instance = coil.Coil.imageLoader(imageView.getContext());
                    coil.request.ImageRequest.Builder imageRequestBuilder = new coil.request.ImageRequest.Builder(imageView.getContext());
                    imageRequestBuilder.data(streamIcon);
                    imageRequestBuilder.target(imageView);
                    imageRequestBuilder.crossfade(true);
                    imageRequestBuilder.diskCachePolicy(coil.request.CachePolicy.ENABLED);
                    imageRequestBuilder.memoryCachePolicy(coil.request.CachePolicy.ENABLED);
                    // Decodes at 100 by 100 and crops to a circle, with both memory and disk
                    // caching on.
                    imageRequestBuilder.size(100, 100);
                    imageRequestBuilder.transformations(new coil.transform.CircleCropTransformation());
                    instance.enqueue(imageRequestBuilder.build());
                }
                favoriteChannelViewHolder.itemView.setOnClickListener(new ActionClickListener(5, this, channel));
                return;
            case 1:
                HistoryVodViewHolder historyVodViewHolder = (HistoryVodViewHolder) holder;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(historyVodViewHolder, "holder");
                // History elements pair the channel with its saved playback progress; a Pair of
                // other types fails at these casts.
                kotlin.Pair pair = (kotlin.Pair) list.get(position);
                Channel channel2 = (Channel) pair.getFirst();
                PlaybackProgress playbackProgress = (PlaybackProgress) pair.getSecond();
                String name = channel2.getName();
                historyVodViewHolder.channelName.setText(name);
                String rating = channel2.getRating();
                // A rating that is null or not a number, such as "N/A", yields null and hides the
                // badge, as does any value of zero or below.
                Float ratingValue = rating != null ? kotlin.text.StringsKt.toFloatOrNull(rating) : null;
                View view = historyVodViewHolder.ratingContainer;
                if (ratingValue == null || !(ratingValue.floatValue() > 0.0f)) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    // Uses the default locale and one decimal place, so "8" shows as 8.0, or as
                    // 8,0 under a Portuguese locale.
                    String format = String.format("%.1f", Arrays.copyOf(new Object[]{ratingValue}, 1));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                    historyVodViewHolder.ratingText.setText(format);
                }
                FrameLayout frameLayout = historyVodViewHolder.progressContainer;
                // A zero or negative duration hides the bar, which also avoids dividing by zero
                // below.
                if (playbackProgress.getDuration() > 0) {
                    // The fraction is position over duration, floored at 0 but not capped above.
                    // For example, 1800 over 3600 gives 0.5, and a negative position gives 0.
                    float progress = kotlin.ranges.RangesKt.coerceAtLeast((float) playbackProgress.getPosition() / playbackProgress.getDuration(), 0.0f);
                    frameLayout.setVisibility(View.VISIBLE);
                    // The fraction goes to ProgressWidthUpdater through post, so it runs from the
                    // view's message queue rather than inline during binding.
                    frameLayout.post(new ProgressWidthUpdater(historyVodViewHolder, progress, 1));
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
                String streamIcon2 = channel2.getStreamIcon();
                ImageView imageView2 = historyVodViewHolder.placeholder;
                // With no icon, the placeholder is shown and no request is made for channelImage.
                if (streamIcon2 == null || streamIcon2.length() == 0) {
                    imageView2.setVisibility(View.VISIBLE);
                } else {
                    imageView2.setVisibility(View.GONE);
                    ImageView imageView3 = historyVodViewHolder.channelImage;
                    coil.ImageLoader instance2 = coil.Coil.imageLoader(imageView3.getContext());
                    coil.request.ImageRequest.Builder imageRequestBuilder2 = new coil.request.ImageRequest.Builder(imageView3.getContext());
                    imageRequestBuilder2.data(streamIcon2);
                    imageRequestBuilder2.target(imageView3);
                    imageRequestBuilder2.crossfade(true);
                    imageRequestBuilder2.diskCachePolicy(coil.request.CachePolicy.ENABLED);
                    imageRequestBuilder2.memoryCachePolicy(coil.request.CachePolicy.ENABLED);
                    // ContentStateUpdater with code 1 is registered as the request listener for
                    // this history holder.
                    imageRequestBuilder2.listener(new ContentStateUpdater(historyVodViewHolder, 1));
                    instance2.enqueue(imageRequestBuilder2.build());
                }
                // Focus and click listeners are replaced on every bind, so a recycled row never
                // keeps the previous channel's handlers.
                historyVodViewHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(2, historyVodViewHolder));
                historyVodViewHolder.itemView.setOnClickListener(new ActionClickListener(6, this, channel2));
                return;
            case 2:
                EpisodeCompanion episodeCompanion = (EpisodeCompanion) holder;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episodeCompanion, "holder");
                Episode episode = (Episode) list.get(position);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episode, "episode");
                kotlin.jvm.functions.Function1 onClick = this.callback;
                // This throws when the adapter was built with a null callback and episode rows are
                // bound.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClick, "onClick");
                // Builds the title, for example episode 3 titled "Pilot" gives "E3 - Pilot".
                episodeCompanion.titleText.setText("E" + episode.getEpisodeNumber() + " - " + episode.getTitle());
                int seasonNumber = episode.getSeasonNumber();
                String duration = episode.getDuration();
                String suffix;
                // With a duration of "45 min" the details read "Temporada 2 • 45 min". With a null
                // duration they read just "Temporada 2".
                if (duration != null) {
                    suffix = " \u2022 ".concat(duration);
                }
                else {
                    suffix = "";
                }
                String seasonText = "Temporada " + seasonNumber + suffix;
                episodeCompanion.detailsText.setText(seasonText);
                // Unlike the other kinds, this hands the callback itself to the listener, not the
                // adapter.
                episodeCompanion.itemView.setOnClickListener(new ActionClickListener(10, onClick, episode));
                return;
            case 3:
                GenreViewHolder genreViewHolder = (GenreViewHolder) holder;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(genreViewHolder, "holder");
                // Genre rows hold plain strings, which are shown as they are and passed on click.
                String genre = (String) list.get(position);
                genreViewHolder.genreName.setText(genre);
                genreViewHolder.itemView.setOnClickListener(new ActionClickListener(16, this, genre));
                // FocusEffectListener with code 1 is attached as the focus listener for genre
                // rows.
                genreViewHolder.itemView.setOnFocusChangeListener(new FocusEffectListener(1));
                return;
            default:
                ChannelCardViewHolder channelCardViewHolder = (ChannelCardViewHolder) holder;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channelCardViewHolder, "holder");
                // Any viewType outside 0 to 3 lands here, so the list must hold RecommendationItem
                // objects.
                RecommendationItem recommendationItem = (RecommendationItem) list.get(position);
                Channel channel3 = recommendationItem.channel;
                String name2 = channel3.getName();
                channelCardViewHolder.nameText.setText(name2);
                String rating2 = channel3.getRating();
                // Same rating rule as history rows: the badge is shown only for a parseable value
                // above zero.
                Float cardRating = rating2 != null ? kotlin.text.StringsKt.toFloatOrNull(rating2) : null;
                View view2 = channelCardViewHolder.ratingContainer;
                if (cardRating == null || !(cardRating.floatValue() > 0.0f)) {
                    view2.setVisibility(View.GONE);
                } else {
                    view2.setVisibility(View.VISIBLE);
                    String format2 = String.format("%.1f", Arrays.copyOf(new Object[]{cardRating}, 1));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
                    channelCardViewHolder.ratingText.setText(format2);
                }
                TextView textView = channelCardViewHolder.subtitleText;
                String subtitle = recommendationItem.reason;
                // A null or blank subtitle hides the subtitle line entirely.
                if (subtitle == null || kotlin.text.StringsKt.isBlank(subtitle)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(subtitle);
                    textView.setVisibility(View.VISIBLE);
                }
                String streamIcon3 = channel3.getStreamIcon();
                ImageView imageView4 = channelCardViewHolder.placeholder;
                if (streamIcon3 == null || streamIcon3.length() == 0) {
                    imageView4.setVisibility(View.VISIBLE);
                } else {
                    imageView4.setVisibility(View.GONE);
                    ImageView imageView5 = channelCardViewHolder.posterImage;
                    coil.ImageLoader instance3 = coil.Coil.imageLoader(imageView5.getContext());
                    coil.request.ImageRequest.Builder imageRequestBuilder3 = new coil.request.ImageRequest.Builder(imageView5.getContext());
                    imageRequestBuilder3.data(streamIcon3);
                    imageRequestBuilder3.target(imageView5);
                    imageRequestBuilder3.crossfade(true);
                    imageRequestBuilder3.diskCachePolicy(coil.request.CachePolicy.ENABLED);
                    imageRequestBuilder3.memoryCachePolicy(coil.request.CachePolicy.ENABLED);
                    // Recommendation posters get 8-pixel rounded corners and no fixed size, unlike
                    // the circular 100-pixel favourite icons.
                    imageRequestBuilder3.transformations(new coil.transform.RoundedCornersTransformation(8.0f));
                    // Code 4 selects the recommendation-card behaviour in ContentStateUpdater,
                    // matching the holder passed here.
                    imageRequestBuilder3.listener(new ContentStateUpdater(channelCardViewHolder, 4));
                    instance3.enqueue(imageRequestBuilder3.build());
                }
                channelCardViewHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(4, channelCardViewHolder));
                // The click carries the channel from the recommendation item, not the item itself,
                // so the reason text does not travel with it.
                channelCardViewHolder.itemView.setOnClickListener(new ActionClickListener(17, this, channel3));
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The type argument is ignored; every row uses the layout chosen by this.viewType.
        switch (this.viewType) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
                // Inflated with attachToRoot false so that RecyclerView attaches the row itself
                // while the parent still supplies the layout params.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favorite_channel, viewGroup, false);
                kotlin.jvm.internal.Intrinsics.checkNotNull(inflate);
                return new FavoriteChannelViewHolder(inflate);
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history_vod, viewGroup, false);
                kotlin.jvm.internal.Intrinsics.checkNotNull(inflate2);
                return new HistoryVodViewHolder(inflate2);
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View inflate3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_episode, viewGroup, false);
                kotlin.jvm.internal.Intrinsics.checkNotNull(inflate3);
                return new EpisodeCompanion(inflate3);
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View inflate4 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rec_genre, viewGroup, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate4, "inflate(...)");
                return new GenreViewHolder(inflate4);
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View inflate5 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rec_result, viewGroup, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate5, "inflate(...)");
                return new ChannelCardViewHolder(inflate5);
        }
    }
}
