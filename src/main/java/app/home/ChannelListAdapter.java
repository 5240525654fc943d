/*
 * Shows channels as numbered rows with an icon, a name and a favorite star, and highlights the row
 * whose stream id equals selectedStreamId. setSelectedStreamId rebinds only the previous and the
 * new selected rows. The full bind then draws the playing dot, the accent name color and the
 * active background, and passes the selected flag to CategoryFocusListener so focus changes leave
 * that styling alone. favoriteIds is read only at bind time, and clicks go to the handler given at
 * construction.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;
import app.favorites.ContentStateUpdater;
import app.home2.HomeActionHandler;
import app.home2.KeyClickListener;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.Channel;

import java.util.Set;

public final class ChannelListAdapter extends ListAdapter<Channel, RecyclerView.ViewHolder> {
    public final kotlin.jvm.functions.Function1 onItemClick;
    public Set favoriteIds;
    public Integer selectedStreamId;
    public static final ChannelDiffCallback DIFF_CALLBACK = new ChannelDiffCallback(2);

    public ChannelListAdapter(HomeActionHandler handler) {
        super((androidx.recyclerview.widget.DiffUtil.ItemCallback) DIFF_CALLBACK);
        this.onItemClick = handler;
        this.favoriteIds = kotlin.collections.SetsKt.emptySet();
    }

    /**
     * Stores the new id first, then notifies each row that matches the previous or the new id; a
     * row matching both is notified once. Passing null clears the selection. If the old and new
     * ids are equal, that row is still rebound.
     */
    public final void setSelectedStreamId(Integer num) {
        Integer num2 = this.selectedStreamId;
        this.selectedStreamId = num;
        Iterable currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        int i4 = 0;
        // rebind both the previously selected and the newly selected row
        for (Object obj : currentList) {
            // Stops the int index from wrapping past Integer.MAX_VALUE.
            if (i4 < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Channel channel = (Channel) obj;
            if (num2 != null && channel.getStreamId() == num2.intValue()) {
                notifyItemChanged(i4);
            } else if (num != null && channel.getStreamId() == num.intValue()) {
                notifyItemChanged(i4);
            }
            i4++;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        boolean z;
        ChannelViewHolder2 viewHolder2 = (ChannelViewHolder2) viewHolder;
        Intrinsics.checkNotNullParameter(viewHolder2, "holder");
        Object item = getItem(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        Channel channel = (Channel) item;
        Integer num = this.selectedStreamId;
        Set favoriteIds = this.favoriteIds;
        Intrinsics.checkNotNullParameter(favoriteIds, "favoriteIds");
        kotlin.jvm.functions.Function1 onClick = this.onItemClick;
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        viewHolder2.channelName.setText(channel.getName());
        // z is true only for the row whose stream id equals the current selection.
        if (num == null || channel.getStreamId() != num.intValue()) {
            z = false;
        } else {
            z = true;
        }
        boolean contains = favoriteIds.contains(channel.getStreamId());
        // 1-based number taken from the position.
        viewHolder2.channelNumber.setText(String.valueOf(i + 1));
        // The border and the program line are always hidden in this adapter.
        viewHolder2.activeBorder.setVisibility(View.GONE);
        viewHolder2.playingDot.setVisibility(z ? View.VISIBLE : View.GONE);
        viewHolder2.channelName.setTextColor(z ? Color.parseColor("#34d399") : -1);
        viewHolder2.channelProgram.setVisibility(View.GONE);
        viewHolder2.favoriteStar.setVisibility(contains ? View.VISIBLE : View.GONE);
        viewHolder2.itemView.setBackgroundResource(z ? R.drawable.channel_item_active : R.drawable.channel_item_bg);
        String streamIcon = channel.getStreamIcon();
        // Clears the tint first, because the fallback branch tints this same recycled ImageView
        // and a loaded logo would otherwise keep that tint.
        if (streamIcon != null && streamIcon.length() != 0) {
            viewHolder2.channelIcon.clearColorFilter();
            coil.ImageLoader imageLoader = coil.Coil.imageLoader(viewHolder2.channelIcon.getContext());
            coil.request.ImageRequest.Builder r = new coil.request.ImageRequest.Builder(viewHolder2.channelIcon.getContext());
            r.data(streamIcon);
            r.target(viewHolder2.channelIcon);
            r.allowHardware(false);
            r.memoryCachePolicy(coil.request.CachePolicy.ENABLED);
            r.diskCachePolicy(coil.request.CachePolicy.ENABLED);
            // Requests a 100 by 100 image cropped to a circle.
            r.size(100, 100);
            r.transformations(new coil.transform.CircleCropTransformation());
            r.listener(new ContentStateUpdater(viewHolder2));
            imageLoader.enqueue(r.build());
        } else {
            // Cancels any load still pending from this holder's previous item, so it cannot
            // replace the fallback icon.
            coil.util.CoilUtils.dispose(viewHolder2.channelIcon);
            viewHolder2.channelIcon.setImageResource(R.drawable.ic_tv);
            viewHolder2.channelIcon.setColorFilter(Color.parseColor("#4DFFFFFF"));
        }
        viewHolder2.itemView.setOnFocusChangeListener(new CategoryFocusListener(z, viewHolder2));
        viewHolder2.itemView.setOnClickListener(new ChannelClickListener(onClick, channel, 2));
        viewHolder2.itemView.setOnKeyListener(new KeyClickListener(3));
    }

    /**
     * One layout only; the view type is ignored.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_list, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new ChannelViewHolder2(inflate);
    }
}
