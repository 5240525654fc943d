package app.home;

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

/**
 * Shows one Channel list either as cards or as numbered list rows. Favorites, progress and user
 * ratings live in side collections, so a change redraws only the affected rows through payloads.
 */
public final class CardChannelAdapter extends ListAdapter {
    public final g9.l_2 onItemClick;
    public g9.p_2 onSelect;
    public String currentType;
    public final LinkedHashMap aiRatings;
    public Map progressMap;
    public Map userRatings;
    public boolean movieMode;
    public Set favoriteIds;
    /**
     * One diff callback instance is shared by every adapter of this class.
     */
    public static final ChannelDiffCallback DIFF_CALLBACK = new ChannelDiffCallback(1);

    public CardChannelAdapter(HomeActionHandler handler) {
        super(DIFF_CALLBACK);
        this.onItemClick = handler;
        this.onSelect = null;
        // Only "movie" and "series" get special handling at bind; any other type value uses the
        // live accent colour.
        this.currentType = "live";
        this.aiRatings = new LinkedHashMap();
        // The setters replace these references and never change them in place; binding only reads
        // them.
        this.progressMap = x8.r_2.b;
        this.userRatings = x8.r_2.b;
        this.favoriteIds = x8.s_2.b;
    }

    /**
     * Receiving an equal set does nothing. Otherwise only rows whose stream id changed membership
     * are notified, and only list rows show a star.
     */
    public final void setFavoriteIds(Set set) {
        c9.b_2.B("value", set);
        if (c9.b_2.k(this.favoriteIds, set)) {
            return;
        }
        Set set2 = this.favoriteIds;
        // Assigned before notifying so the payload rebinds read the new set.
        this.favoriteIds = set;
        // ids that were added or removed
        Set changedIds = x8.x_2.a1(x8.x_2.Z0(set2, set), x8.x_2.Z0(set, set2));
        if (changedIds.isEmpty()) {
            return;
        }
        List currentList = getCurrentList();
        c9.b_2.A("getCurrentList(...)", currentList);
        // Each element pairs an adapter position (a) with its channel (b), so the position can be
        // passed to notifyItemChanged.
        x8.k_2 indexedSequence = x8.o_2.v1(currentList);
        ArrayList changed = new ArrayList();
        for (Object obj : indexedSequence) {
            if (changedIds.contains(((Channel) ((x8.t_2) obj).b).getStreamId())) {
                changed.add(obj);
            }
        }
        // A stream id that appears at several positions gets one notification per position.
        ArrayList allPayload = new ArrayList(f9.i_2.S0(changed));
        for (x8.t_2 indexedChannel : (ArrayList<x8.t_2>) changed) {
            allPayload.add(Integer.valueOf(indexedChannel.a));
        }
        if (allPayload.isEmpty()) {
            return;
        }
        Iterator it = allPayload.iterator();
        while (it.hasNext()) {
            // The payload routes to the three-argument onBindViewHolder, which only toggles the
            // star instead of rebinding the whole row.
            notifyItemChanged(((Number) it.next()).intValue(), "payload_favorite");
        }
    }

    /**
     * Only stream ids whose progress entry differs between the old and new map are redrawn. Keys
     * are read as Number and looked up with a boxed int, so they must be Integer ids.
     */
    public final void setProgressMap(Map map) {
        if (c9.b_2.k(this.progressMap, map)) {
            return;
        }
        Iterable changedSet = x8.x_2.a1(this.progressMap.keySet(), map.keySet());
        ArrayList arrayList = new ArrayList();
        for (Object obj : changedSet) {
            int intValue = ((Number) obj).intValue();
            if (!c9.b_2.k(this.progressMap.get(intValue), map.get(intValue))) {
                arrayList.add(obj);
            }
        }
        Set changedIds = x8.o_2.u1(arrayList);
        // Swapped after the diff is computed from the old map but before notifying, so rebinds see
        // the new values.
        this.progressMap = map;
        List currentList = getCurrentList();
        c9.b_2.A("getCurrentList(...)", currentList);
        x8.k_2 indexedSequence = x8.o_2.v1(currentList);
        ArrayList changed = new ArrayList();
        for (Object obj2 : indexedSequence) {
            x8.t_2 indexedChannel = (x8.t_2) obj2;
            if (changedIds.contains(((Channel) indexedChannel.b).getStreamId())) {
                changed.add(obj2);
            }
        }
        Iterator it = changed.iterator();
        while (it.hasNext()) {
            notifyItemChanged(((x8.t_2) it.next()).a, "payload_progress");
        }
    }

    /**
     * Same diff-then-swap order as setProgressMap. Keys must be Integer stream ids.
     */
    public final void setUserRatings(Map map) {
        if (c9.b_2.k(this.userRatings, map)) {
            return;
        }
        Iterable changedSet = x8.x_2.a1(this.userRatings.keySet(), map.keySet());
        ArrayList arrayList = new ArrayList();
        for (Object obj : changedSet) {
            int intValue = ((Number) obj).intValue();
            if (!c9.b_2.k(this.userRatings.get(intValue), map.get(intValue))) {
                arrayList.add(obj);
            }
        }
        Set changedIds = x8.o_2.u1(arrayList);
        this.userRatings = map;
        List currentList = getCurrentList();
        c9.b_2.A("getCurrentList(...)", currentList);
        x8.k_2 indexedSequence = x8.o_2.v1(currentList);
        ArrayList changed = new ArrayList();
        for (Object obj2 : indexedSequence) {
            x8.t_2 indexedChannel = (x8.t_2) obj2;
            if (changedIds.contains(((Channel) indexedChannel.b).getStreamId())) {
                changed.add(obj2);
            }
        }
        Iterator it = changed.iterator();
        while (it.hasNext()) {
            notifyItemChanged(((x8.t_2) it.next()).a, "payload_user_rating");
        }
    }

    @Override
    public final int getItemViewType(int i) {
        // Every row gets the same type, so a movieMode change reaches only rows bound after it.
        return this.movieMode ? 1 : 0;
    }

    /**
     * Full bind. The accent colour chosen from currentType feeds the card focus stroke and the
     * list accent bar.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        char c;
        c9.b_2.B("holder", viewHolder);
        Channel channel = (Channel) getItem(i);
        if (c9.b_2.k(this.currentType, "movie")) {
            c = 'z';
        } else {
            c = c9.b_2.k(this.currentType, "series") ? 'x' : 'v';
        }
        int parseColor = Color.parseColor(c == 'x' ? "#fb7185" : c == 'z' ? "#38bdf8" : "#34d399");
        if (viewHolder instanceof ChannelViewHolder) {
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
            c9.b_2.y(channel);
            String str = this.currentType;
            PlaybackProgress playbackProgress = (PlaybackProgress) this.progressMap.get(Integer.valueOf(channel.getStreamId()));
            Map map = this.userRatings;
            Integer streamId = Integer.valueOf(channel.getStreamId());
            ItemClickHandler itemClickHandler = new ItemClickHandler(this, 0);
            c9.b_2.B("currentType", str);
            ClickAction clickAction = new ClickAction(7, channelViewHolder);
            LinkedHashMap aiRatingsMap = this.aiRatings;
            c9.b_2.B("aiRatings", aiRatingsMap);
            TextView textView = channelViewHolder.nameView;
            g9.l_2 onClick = this.onItemClick;
            c9.b_2.B("onClick", onClick);
            textView.setText(channel.getName());
            DatabaseProvider.bindWatchState(str, playbackProgress, channelViewHolder.watchStateBadge, channelViewHolder.watchProgressContainer, channelViewHolder.watchProgressFill);
            DatabaseProvider.bindUserRating((Integer) map.get(streamId), channelViewHolder.userRatingBadge);
            channelViewHolder.bindRating(str, DatabaseProvider.ratingLabel(channel, aiRatingsMap));
            String streamIcon = channel.getStreamIcon();
            // A null or empty icon hides the logo. The placeholder is made visible in both
            // branches.
            if (streamIcon != null && streamIcon.length() != 0) {
                channelViewHolder.placeholder.setVisibility(View.VISIBLE);
                channelViewHolder.logo.setVisibility(View.VISIBLE);
                u2.n_2 imageLoader = u2.a.a(channelViewHolder.logo.getContext());
                e3.i_2 r = new e3.i_2(channelViewHolder.logo.getContext());
                r.c = streamIcon;
                r.f(channelViewHolder.logo);
                r.b(false);
                r.v = r.u = e3.b_2.ENABLED;
                r.e = new ContentStateUpdater(channelViewHolder);
                imageLoader.b(r.a());
            } else {
                channelViewHolder.logo.setVisibility(View.GONE);
                channelViewHolder.placeholder.setVisibility(View.VISIBLE);
            }
            float f = channelViewHolder.itemView.getResources().getDisplayMetrics().density;
            // focus outline tinted by the content type
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // Sizes are in dp. At density 2.0 the radius is 20 px and the stroke is (int)(5.0 +
            // 0.5) = 5 px; the +0.5 rounds to nearest before truncation.
            gradientDrawable.setCornerRadius(f * 10.0f);
            gradientDrawable.setStroke((int) ((f * 2.5f) + 0.5f), parseColor);
            gradientDrawable.setColor(0);
            // Listeners are replaced on every bind so a recycled holder never keeps the previous
            // channel as its click target.
            channelViewHolder.itemView.setOnFocusChangeListener(new ChannelFocusListener(channelViewHolder, gradientDrawable, itemClickHandler));
            channelViewHolder.itemView.setOnClickListener(new ChannelClickListener(onClick, channel, 0));
            channelViewHolder.itemView.setOnKeyListener(new ActionKeyListener(clickAction, 2));
            return;
        }
        if (viewHolder instanceof MovieViewHolder) {
            MovieViewHolder movieViewHolder = (MovieViewHolder) viewHolder;
            c9.b_2.y(channel);
            String str2 = this.currentType;
            Set favorites = this.favoriteIds;
            PlaybackProgress playbackProgress2 = (PlaybackProgress) this.progressMap.get(Integer.valueOf(channel.getStreamId()));
            Map map2 = this.userRatings;
            Integer streamId2 = Integer.valueOf(channel.getStreamId());
            ItemClickHandler itemClickHandler2 = new ItemClickHandler(this, 1);
            c9.b_2.B("currentType", str2);
            LinkedHashMap aiRatingsMap2 = this.aiRatings;
            c9.b_2.B("aiRatings", aiRatingsMap2);
            c9.b_2.B("favoriteIds", favorites);
            g9.l_2 onClick2 = this.onItemClick;
            c9.b_2.B("onClick", onClick2);
            movieViewHolder.channelName.setText(channel.getName());
            DatabaseProvider.bindWatchState(str2, playbackProgress2, movieViewHolder.watchStateBadge, null, null);
            DatabaseProvider.bindUserRating((Integer) map2.get(streamId2), movieViewHolder.userRatingBadge);
            // Numbers are 1-based and follow the adapter position at bind time.
            movieViewHolder.listItemNumber.setText(String.valueOf(i + 1));
            movieViewHolder.listAccentBar.setBackgroundColor(parseColor);
            String genre = channel.getGenre();
            String year = channel.getYear();
            // An empty genre or year is turned into null first. The meta line is hidden when the
            // resulting list is empty.
            List genreAndYear = z6.a.o0(new String[]{genre == null || genre.length() <= 0 ? null : genre, year != null && year.length() > 0 ? year : null});
            if (!genreAndYear.isEmpty()) {
                movieViewHolder.listItemMeta.setText(x8.o_2.i1(genreAndYear, " \u2022 ", null, null, null, 62));
                movieViewHolder.listItemMeta.setVisibility(View.VISIBLE);
            } else {
                movieViewHolder.listItemMeta.setVisibility(View.GONE);
            }
            String ratingText = DatabaseProvider.ratingLabel(channel, aiRatingsMap2);
            // An empty label hides the whole rating container, not just the text.
            if (ratingText != null && ratingText.length() != 0) {
                movieViewHolder.ratingContainer.setVisibility(View.VISIBLE);
                movieViewHolder.channelRating.setText(ratingText);
            } else {
                movieViewHolder.ratingContainer.setVisibility(View.GONE);
            }
            // The stream id is boxed to Integer for the lookup, so favoriteIds must hold Integer
            // ids.
            movieViewHolder.favoriteStar.setVisibility(favorites.contains(Integer.valueOf(channel.getStreamId())) ? View.VISIBLE : View.GONE);
            movieViewHolder.itemView.setOnFocusChangeListener(new MultiFocusListener(0, movieViewHolder, itemClickHandler2));
            movieViewHolder.itemView.setOnClickListener(new ChannelClickListener(onClick2, channel, 1));
            movieViewHolder.itemView.setOnKeyListener(new ActionKeyListener(new ClickAction(8, movieViewHolder), 2));
        }
    }

    /**
     * viewType 1 comes from movieMode; any other value inflates the card layout.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        c9.b_2.B("parent", parent);
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            View inflate = from.inflate(R.layout.item_movie_list, parent, false);
            c9.b_2.A("inflate(...)", inflate);
            viewHolder = new MovieViewHolder(inflate);
        } else {
            View inflate2 = from.inflate(R.layout.item_channel, parent, false);
            c9.b_2.A("inflate(...)", inflate2);
            viewHolder = new ChannelViewHolder(inflate2);
        }
        return viewHolder;
    }

    /**
     * With an empty payload list, super falls through to the full bind. Several payloads merged
     * into one call are each applied, and unknown payloads are ignored.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        c9.b_2.B("holder", viewHolder);
        c9.b_2.B("payloads", list);
        if (list.isEmpty()) {
            super.onBindViewHolder(viewHolder, i, list);
        } else {
            Channel channel = (Channel) getItem(i);
            // partial rebinds for the changed parts only
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (c9.b_2.k(next, "payload_rating")) {
                    if (viewHolder instanceof ChannelViewHolder) {
                        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
                        String str = this.currentType;
                        c9.b_2.y(channel);
                        channelViewHolder.bindRating(str, DatabaseProvider.ratingLabel(channel, this.aiRatings));
                    } else if (viewHolder instanceof MovieViewHolder) {
                        MovieViewHolder movieViewHolder = (MovieViewHolder) viewHolder;
                        c9.b_2.y(channel);
                        String ratingText = DatabaseProvider.ratingLabel(channel, this.aiRatings);
                        if (ratingText != null && ratingText.length() != 0) {
                            movieViewHolder.ratingContainer.setVisibility(View.VISIBLE);
                            movieViewHolder.channelRating.setText(ratingText);
                        } else {
                            movieViewHolder.ratingContainer.setVisibility(View.GONE);
                        }
                    }
                } else if (c9.b_2.k(next, "payload_progress")) {
                    if (viewHolder instanceof ChannelViewHolder) {
                        ChannelViewHolder channelViewHolder2 = (ChannelViewHolder) viewHolder;
                        String str2 = this.currentType;
                        PlaybackProgress playbackProgress = (PlaybackProgress) this.progressMap.get(Integer.valueOf(channel.getStreamId()));
                        c9.b_2.B("type", str2);
                        DatabaseProvider.bindWatchState(str2, playbackProgress, channelViewHolder2.watchStateBadge, channelViewHolder2.watchProgressContainer, channelViewHolder2.watchProgressFill);
                    } else if (viewHolder instanceof MovieViewHolder) {
                        MovieViewHolder movieViewHolder2 = (MovieViewHolder) viewHolder;
                        String str3 = this.currentType;
                        PlaybackProgress playbackProgress2 = (PlaybackProgress) this.progressMap.get(Integer.valueOf(channel.getStreamId()));
                        c9.b_2.B("type", str3);
                        DatabaseProvider.bindWatchState(str3, playbackProgress2, movieViewHolder2.watchStateBadge, null, null);
                    }
                } else if (c9.b_2.k(next, "payload_user_rating")) {
                    if (viewHolder instanceof ChannelViewHolder) {
                        ChannelViewHolder channelViewHolder3 = (ChannelViewHolder) viewHolder;
                        DatabaseProvider.bindUserRating((Integer) this.userRatings.get(Integer.valueOf(channel.getStreamId())), channelViewHolder3.userRatingBadge);
                    } else if (viewHolder instanceof MovieViewHolder) {
                        MovieViewHolder movieViewHolder3 = (MovieViewHolder) viewHolder;
                        DatabaseProvider.bindUserRating((Integer) this.userRatings.get(Integer.valueOf(channel.getStreamId())), movieViewHolder3.userRatingBadge);
                    }
                } else if (c9.b_2.k(next, "payload_favorite")) {
                    // Card rows have no favorite star, so this payload changes nothing for them.
                    if (viewHolder instanceof MovieViewHolder) {
                        MovieViewHolder movieViewHolder4 = (MovieViewHolder) viewHolder;
                        Set set = this.favoriteIds;
                        boolean isFavorite = set.contains(Integer.valueOf(channel.getStreamId()));
                        // 0 and 8 are View.VISIBLE and View.GONE.
                        movieViewHolder4.favoriteStar.setVisibility(isFavorite ? 0 : 8);
                    }
                }
            }
        }
    }
}
