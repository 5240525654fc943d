/*
 * Displays a list of Channel items in a RecyclerView, either as cards (ChannelViewHolder) or as
 * numbered list rows (MovieViewHolder); movieMode picks one layout for every row at once. Row data
 * comes from the submitted list. Per-row extras are kept as separate adapter state: favoriteIds,
 * progressMap, userRatings, aiRatings and currentType. The setters for favorites, progress and
 * user ratings compare the old and new values, store the new one, and call notifyItemChanged with
 * a string payload for only the affected rows. The payload form of onBindViewHolder turns each
 * payload into a narrow rebind instead of a full bind, and clicks on any row go to the handler
 * passed at construction.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;
import app.core.ClickAction;
import app.favorites.ContentStateUpdater;
import app.home2.ActionKeyListener;
import app.home2.HomeActionHandler;
import app.status.DatabaseProvider;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.Channel;
import com.lorvorio.playercore.data.model.PlaybackProgress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CardChannelAdapter extends ListAdapter<Channel, RecyclerView.ViewHolder> {
    /**
     * Receives the clicked Channel; each full bind wraps it in a new ChannelClickListener for that
     * row.
     */
    public final kotlin.jvm.functions.Function1 onItemClick;
    public kotlin.jvm.functions.Function2 onSelect;
    /**
     * Content type key. "movie" and "series" each pick their own accent color, and any other
     * value, including the default "live", gets the third color; the value is also passed to
     * DatabaseProvider.bindWatchState and bindRating.
     */
    public String currentType;
    /**
     * Read by DatabaseProvider.ratingLabel on each bind. It has no setter here, so a change shows
     * on a row only when that row is rebound, either fully or with the payload_rating payload.
     */
    public final LinkedHashMap aiRatings;
    /**
     * Playback progress keyed by stream id; replace it through setProgressMap so the rows whose
     * entries changed are refreshed.
     */
    public Map progressMap;
    public Map userRatings;
    /**
     * Selects the row layout for every position; see getItemViewType.
     */
    public boolean movieMode;
    /**
     * Stream ids marked as favorite; only the list layout shows a star for them.
     */
    public Set favoriteIds;
    /**
     * One diff callback shared by all instances; ListAdapter uses it to compare submitted lists.
     */
    public static final ChannelDiffCallback DIFF_CALLBACK = new ChannelDiffCallback(1);

    /**
     * Starts with empty favorites, progress and user ratings, type "live" and no selection
     * callback, so lookups during a bind find nothing instead of hitting null.
     */
    public CardChannelAdapter(HomeActionHandler handler) {
        super((androidx.recyclerview.widget.DiffUtil.ItemCallback) DIFF_CALLBACK);
        this.onItemClick = handler;
        this.onSelect = null;
        this.currentType = "live";
        this.aiRatings = new LinkedHashMap();
        this.progressMap = kotlin.collections.MapsKt.emptyMap();
        this.userRatings = kotlin.collections.MapsKt.emptyMap();
        this.favoriteIds = kotlin.collections.SetsKt.emptySet();
    }

    /**
     * Replaces the favorite set and refreshes only the rows whose favorite state flipped. The
     * changed ids are the symmetric difference of old and new: old {1, 2} and new {2, 3} give {1,
     * 3}, so rows with stream id 1 or 3 are notified with payload_favorite and the row for 2 is
     * untouched. An equal set returns before anything is stored or notified.
     */
    public final void setFavoriteIds(Set set) {
        Intrinsics.checkNotNullParameter(set, "value");
        if (Intrinsics.areEqual(this.favoriteIds, set)) {
            return;
        }
        // The old set is kept for the diff, and the field is switched to the new set before any
        // notification so the rebinds read it.
        Set set2 = this.favoriteIds;
        this.favoriteIds = set;
        // ids that were added or removed
        Set changedIds = kotlin.collections.SetsKt.plus(kotlin.collections.SetsKt.minus(set2, set), kotlin.collections.SetsKt.minus(set, set2));
        if (changedIds.isEmpty()) {
            return;
        }
        // Maps the changed ids to positions in the current list; a stream id that appears on
        // several rows notifies each of them.
        List currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        Iterable indexedSequence = kotlin.collections.CollectionsKt.withIndex(currentList);
        ArrayList changed = new ArrayList();
        for (Object obj : indexedSequence) {
            if (changedIds.contains(((Channel) ((kotlin.collections.IndexedValue) obj).getValue()).getStreamId())) {
                changed.add(obj);
            }
        }
        ArrayList allPayload = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(changed, 10));
        for (kotlin.collections.IndexedValue indexedChannel : (ArrayList<kotlin.collections.IndexedValue>) changed) {
            allPayload.add(Integer.valueOf(indexedChannel.getIndex()));
        }
        if (allPayload.isEmpty()) {
            return;
        }
        Iterator it = allPayload.iterator();
        while (it.hasNext()) {
            // The payload sends the rebind to the favorite branch of the payload onBindViewHolder,
            // where card rows ignore it.
            notifyItemChanged(((Number) it.next()).intValue(), "payload_favorite");
        }
    }

    /**
     * Same pattern as setFavoriteIds, but compares values. The changed set holds the ids present
     * in either map whose progress differs. For old {5: a} and new {5: a, 9: b}, only 9 changes,
     * so only rows with stream id 9 get payload_progress. A removed key counts as changed because
     * its new value reads as null.
     */
    public final void setProgressMap(Map map) {
        if (Intrinsics.areEqual(this.progressMap, map)) {
            return;
        }
        Iterable changedSet = kotlin.collections.SetsKt.plus(this.progressMap.keySet(), map.keySet());
        ArrayList arrayList = new ArrayList();
        for (Object obj : changedSet) {
            int intValue = ((Number) obj).intValue();
            if (!Intrinsics.areEqual(this.progressMap.get(intValue), map.get(intValue))) {
                arrayList.add(obj);
            }
        }
        // The diff is computed against the old map, so the field is replaced only after this step.
        Set changedIds = kotlin.collections.CollectionsKt.toSet(arrayList);
        this.progressMap = map;
        List currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        Iterable indexedSequence = kotlin.collections.CollectionsKt.withIndex(currentList);
        ArrayList changed = new ArrayList();
        for (Object obj2 : indexedSequence) {
            kotlin.collections.IndexedValue indexedChannel = (kotlin.collections.IndexedValue) obj2;
            if (changedIds.contains(((Channel) indexedChannel.getValue()).getStreamId())) {
                changed.add(obj2);
            }
        }
        Iterator it = changed.iterator();
        while (it.hasNext()) {
            notifyItemChanged(((kotlin.collections.IndexedValue) it.next()).getIndex(), "payload_progress");
        }
    }

    /**
     * Mirrors setProgressMap for the user rating map: ids whose rating differs between old and new
     * are notified with payload_user_rating, and an equal map returns early.
     */
    public final void setUserRatings(Map map) {
        if (Intrinsics.areEqual(this.userRatings, map)) {
            return;
        }
        Iterable changedSet = kotlin.collections.SetsKt.plus(this.userRatings.keySet(), map.keySet());
        ArrayList arrayList = new ArrayList();
        for (Object obj : changedSet) {
            int intValue = ((Number) obj).intValue();
            if (!Intrinsics.areEqual(this.userRatings.get(intValue), map.get(intValue))) {
                arrayList.add(obj);
            }
        }
        Set changedIds = kotlin.collections.CollectionsKt.toSet(arrayList);
        this.userRatings = map;
        List currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        Iterable indexedSequence = kotlin.collections.CollectionsKt.withIndex(currentList);
        ArrayList changed = new ArrayList();
        for (Object obj2 : indexedSequence) {
            kotlin.collections.IndexedValue indexedChannel = (kotlin.collections.IndexedValue) obj2;
            if (changedIds.contains(((Channel) indexedChannel.getValue()).getStreamId())) {
                changed.add(obj2);
            }
        }
        Iterator it = changed.iterator();
        while (it.hasNext()) {
            notifyItemChanged(((kotlin.collections.IndexedValue) it.next()).getIndex(), "payload_user_rating");
        }
    }

    /**
     * Ignores the position. Every row is type 1 while movieMode is set and 0 otherwise, and
     * onCreateViewHolder turns that into the list or the card layout.
     */
    @Override
    public final int getItemViewType(int i) {
        return this.movieMode ? 1 : 0;
    }

    /**
     * Full bind. It fills every field of the row, starts the image load when there is an icon, and
     * sets new focus, click and key listeners on the row's view.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        char c;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Channel channel = (Channel) getItem(i);
        // Maps currentType to a code, then the code to an accent color: "series" gives 'x' and
        // "#fb7185", "movie" gives 'z' and "#38bdf8", and anything else gives 'v' and the third
        // color.
        if (Intrinsics.areEqual(this.currentType, "movie")) {
            c = 'z';
        } else {
            c = Intrinsics.areEqual(this.currentType, "series") ? 'x' : 'v';
        }
        int parseColor = Color.parseColor(c == 'x' ? "#fb7185" : c == 'z' ? "#38bdf8" : "#34d399");
        // Card layout branch.
        if (viewHolder instanceof ChannelViewHolder) {
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
            Intrinsics.checkNotNull(channel);
            String str = this.currentType;
            PlaybackProgress playbackProgress = (PlaybackProgress) this.progressMap.get(Integer.valueOf(channel.getStreamId()));
            Map map = this.userRatings;
            Integer streamId = Integer.valueOf(channel.getStreamId());
            ItemClickHandler itemClickHandler = new ItemClickHandler(this, 0);
            Intrinsics.checkNotNullParameter(str, "currentType");
            ClickAction clickAction = new ClickAction(7, channelViewHolder);
            LinkedHashMap aiRatingsMap = this.aiRatings;
            Intrinsics.checkNotNullParameter(aiRatingsMap, "aiRatings");
            TextView textView = channelViewHolder.nameView;
            kotlin.jvm.functions.Function1 onClick = this.onItemClick;
            Intrinsics.checkNotNullParameter(onClick, "onClick");
            textView.setText(channel.getName());
            // Card rows also pass their progress container and fill views, so the watch state can
            // drive a bar as well as the badge.
            DatabaseProvider.bindWatchState(str, playbackProgress, channelViewHolder.watchStateBadge, channelViewHolder.watchProgressContainer, channelViewHolder.watchProgressFill);
            DatabaseProvider.bindUserRating((Integer) map.get(streamId), channelViewHolder.userRatingBadge);
            channelViewHolder.bindRating(str, DatabaseProvider.ratingLabel(channel, aiRatingsMap));
            String streamIcon = channel.getStreamIcon();
            // A null or empty icon URL skips loading and shows only the placeholder.
            if (streamIcon != null && streamIcon.length() != 0) {
                channelViewHolder.placeholder.setVisibility(View.VISIBLE);
                channelViewHolder.logo.setVisibility(View.VISIBLE);
                // Coil loads the icon asynchronously into the logo view, with memory and disk
                // caching and hardware bitmaps off; ContentStateUpdater is the request listener.
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(channelViewHolder.logo.getContext());
                coil.request.ImageRequest.Builder r = new coil.request.ImageRequest.Builder(channelViewHolder.logo.getContext());
                r.data(streamIcon);
                r.target(channelViewHolder.logo);
                r.allowHardware(false);
                r.memoryCachePolicy(coil.request.CachePolicy.ENABLED);
            r.diskCachePolicy(coil.request.CachePolicy.ENABLED);
                r.listener(new ContentStateUpdater(channelViewHolder));
                imageLoader.enqueue(r.build());
            } else {
                channelViewHolder.logo.setVisibility(View.GONE);
                channelViewHolder.placeholder.setVisibility(View.VISIBLE);
            }
            // Outline size scales with screen density. At density 2.0 the corner radius is 20 px
            // and the stroke is (int) (5.0 + 0.5) = 5 px; the added 0.5 rounds to the nearest
            // pixel.
            float f = channelViewHolder.itemView.getResources().getDisplayMetrics().density;
            // focus outline tinted by the content type
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(f * 10.0f);
            gradientDrawable.setStroke((int) ((f * 2.5f) + 0.5f), parseColor);
            // Transparent fill, so only the colored stroke shows.
            gradientDrawable.setColor(0);
            // The focus listener receives this drawable together with a handler bound to this
            // adapter.
            channelViewHolder.itemView.setOnFocusChangeListener(new ChannelFocusListener(channelViewHolder, gradientDrawable, itemClickHandler));
            channelViewHolder.itemView.setOnClickListener(new ChannelClickListener(onClick, channel, 0));
            channelViewHolder.itemView.setOnKeyListener(new ActionKeyListener(clickAction, 2));
            return;
        }
        // List layout branch. This layout has no progress bar views, so bindWatchState gets null
        // for them.
        if (viewHolder instanceof MovieViewHolder) {
            MovieViewHolder movieViewHolder = (MovieViewHolder) viewHolder;
            Intrinsics.checkNotNull(channel);
            String str2 = this.currentType;
            Set favorites = this.favoriteIds;
            PlaybackProgress playbackProgress2 = (PlaybackProgress) this.progressMap.get(Integer.valueOf(channel.getStreamId()));
            Map map2 = this.userRatings;
            Integer streamId2 = Integer.valueOf(channel.getStreamId());
            ItemClickHandler itemClickHandler2 = new ItemClickHandler(this, 1);
            Intrinsics.checkNotNullParameter(str2, "currentType");
            LinkedHashMap aiRatingsMap2 = this.aiRatings;
            Intrinsics.checkNotNullParameter(aiRatingsMap2, "aiRatings");
            Intrinsics.checkNotNullParameter(favorites, "favoriteIds");
            kotlin.jvm.functions.Function1 onClick2 = this.onItemClick;
            Intrinsics.checkNotNullParameter(onClick2, "onClick");
            movieViewHolder.channelName.setText(channel.getName());
            DatabaseProvider.bindWatchState(str2, playbackProgress2, movieViewHolder.watchStateBadge, null, null);
            DatabaseProvider.bindUserRating((Integer) map2.get(streamId2), movieViewHolder.userRatingBadge);
            // Numbers are 1-based: position 0 shows 1.
            movieViewHolder.listItemNumber.setText(String.valueOf(i + 1));
            movieViewHolder.listAccentBar.setBackgroundColor(parseColor);
            String genre = channel.getGenre();
            String year = channel.getYear();
            // Null or empty genre and year are dropped. With genre "Drama" and no year the meta
            // line reads just "Drama"; with neither, the line is hidden.
            List genreAndYear = kotlin.collections.CollectionsKt.listOfNotNull(new String[]{genre == null || genre.length() <= 0 ? null : genre, year != null && year.length() > 0 ? year : null});
            if (!genreAndYear.isEmpty()) {
                movieViewHolder.listItemMeta.setText(kotlin.collections.CollectionsKt.joinToString(genreAndYear, " \u2022 ", "", "", -1, "...", null));
                movieViewHolder.listItemMeta.setVisibility(View.VISIBLE);
            } else {
                movieViewHolder.listItemMeta.setVisibility(View.GONE);
            }
            String ratingText = DatabaseProvider.ratingLabel(channel, aiRatingsMap2);
            // When there is no label, the whole rating container is hidden, not only its text.
            if (ratingText != null && ratingText.length() != 0) {
                movieViewHolder.ratingContainer.setVisibility(View.VISIBLE);
                movieViewHolder.channelRating.setText(ratingText);
            } else {
                movieViewHolder.ratingContainer.setVisibility(View.GONE);
            }
            // Only this layout shows the favorite star.
            movieViewHolder.favoriteStar.setVisibility(favorites.contains(Integer.valueOf(channel.getStreamId())) ? View.VISIBLE : View.GONE);
            movieViewHolder.itemView.setOnFocusChangeListener(new MultiFocusListener(0, movieViewHolder, itemClickHandler2));
            movieViewHolder.itemView.setOnClickListener(new ChannelClickListener(onClick2, channel, 1));
            movieViewHolder.itemView.setOnKeyListener(new ActionKeyListener(new ClickAction(8, movieViewHolder), 2));
        }
    }

    /**
     * Type 1 inflates the list row layout into a MovieViewHolder; any other type gets the card
     * layout and a ChannelViewHolder.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            View inflate = from.inflate(R.layout.item_movie_list, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            viewHolder = new MovieViewHolder(inflate);
        } else {
            View inflate2 = from.inflate(R.layout.item_channel, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
            viewHolder = new ChannelViewHolder(inflate2);
        }
        return viewHolder;
    }

    /**
     * Partial bind for the payloads the setters send. An empty payload list, as from a plain
     * notify or a fresh bind, goes to the superclass, which calls the full onBindViewHolder.
     * RecyclerView may merge several notifications into one list, so each payload is handled in
     * order. Strings other than the four known ones are skipped and leave the row as it is.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(list, "payloads");
        if (list.isEmpty()) {
            super.onBindViewHolder(viewHolder, i, list);
        } else {
            Channel channel = (Channel) getItem(i);
            // partial rebinds for the changed parts only
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // Recomputes the rating label from aiRatings for either layout.
                if (Intrinsics.areEqual(next, "payload_rating")) {
                    if (viewHolder instanceof ChannelViewHolder) {
                        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
                        String str = this.currentType;
                        Intrinsics.checkNotNull(channel);
                        channelViewHolder.bindRating(str, DatabaseProvider.ratingLabel(channel, this.aiRatings));
                    } else if (viewHolder instanceof MovieViewHolder) {
                        MovieViewHolder movieViewHolder = (MovieViewHolder) viewHolder;
                        Intrinsics.checkNotNull(channel);
                        String ratingText = DatabaseProvider.ratingLabel(channel, this.aiRatings);
                        if (ratingText != null && ratingText.length() != 0) {
                            movieViewHolder.ratingContainer.setVisibility(View.VISIBLE);
                            movieViewHolder.channelRating.setText(ratingText);
                        } else {
                            movieViewHolder.ratingContainer.setVisibility(View.GONE);
                        }
                    }
                } else if (Intrinsics.areEqual(next, "payload_progress")) {
                    if (viewHolder instanceof ChannelViewHolder) {
                        ChannelViewHolder channelViewHolder2 = (ChannelViewHolder) viewHolder;
                        String str2 = this.currentType;
                        // Looks up the current progress for this row's stream id; a missing entry
                        // passes null to bindWatchState.
                        PlaybackProgress playbackProgress = (PlaybackProgress) this.progressMap.get(Integer.valueOf(channel.getStreamId()));
                        Intrinsics.checkNotNullParameter(str2, "type");
                        DatabaseProvider.bindWatchState(str2, playbackProgress, channelViewHolder2.watchStateBadge, channelViewHolder2.watchProgressContainer, channelViewHolder2.watchProgressFill);
                    } else if (viewHolder instanceof MovieViewHolder) {
                        MovieViewHolder movieViewHolder2 = (MovieViewHolder) viewHolder;
                        String str3 = this.currentType;
                        PlaybackProgress playbackProgress2 = (PlaybackProgress) this.progressMap.get(Integer.valueOf(channel.getStreamId()));
                        Intrinsics.checkNotNullParameter(str3, "type");
                        DatabaseProvider.bindWatchState(str3, playbackProgress2, movieViewHolder2.watchStateBadge, null, null);
                    }
                } else if (Intrinsics.areEqual(next, "payload_user_rating")) {
                    if (viewHolder instanceof ChannelViewHolder) {
                        ChannelViewHolder channelViewHolder3 = (ChannelViewHolder) viewHolder;
                        DatabaseProvider.bindUserRating((Integer) this.userRatings.get(Integer.valueOf(channel.getStreamId())), channelViewHolder3.userRatingBadge);
                    } else if (viewHolder instanceof MovieViewHolder) {
                        MovieViewHolder movieViewHolder3 = (MovieViewHolder) viewHolder;
                        DatabaseProvider.bindUserRating((Integer) this.userRatings.get(Integer.valueOf(channel.getStreamId())), movieViewHolder3.userRatingBadge);
                    }
                } else if (Intrinsics.areEqual(next, "payload_favorite")) {
                    if (viewHolder instanceof MovieViewHolder) {
                        MovieViewHolder movieViewHolder4 = (MovieViewHolder) viewHolder;
                        Set set = this.favoriteIds;
                        boolean isFavorite = set.contains(Integer.valueOf(channel.getStreamId()));
                        // 0 and 8 are the values of View.VISIBLE and View.GONE.
                        movieViewHolder4.favoriteStar.setVisibility(isFavorite ? 0 : 8);
                    }
                }
            }
        }
    }
}
