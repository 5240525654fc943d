package app.home;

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

/**
 * Channel list with at most one selected stream id. Selection and favorite styling are recomputed
 * from scratch on every bind.
 */
public final class ChannelListAdapter extends ListAdapter {
    public final g9.l_2 onItemClick;
    public Set favoriteIds;
    public Integer selectedStreamId;
    public static final ChannelDiffCallback DIFF_CALLBACK = new ChannelDiffCallback(2);

    public ChannelListAdapter(HomeActionHandler handler) {
        super(DIFF_CALLBACK);
        this.onItemClick = handler;
        this.favoriteIds = x8.s_2.b;
    }

    /**
     * Only rows matching the old or the new selected id are redrawn. A null on either side means
     * there is nothing to clear or mark.
     */
    public final void setSelectedStreamId(Integer num) {
        Integer num2 = this.selectedStreamId;
        this.selectedStreamId = num;
        Iterable currentList = getCurrentList();
        c9.b_2.A("getCurrentList(...)", currentList);
        int i4 = 0;
        // rebind both the previously selected and the newly selected row
        for (Object obj : currentList) {
            // The counter can only become negative after int overflow.
            if (i4 < 0) {
                z6.a.K0();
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
        c9.b_2.B("holder", viewHolder2);
        Object item = getItem(i);
        c9.b_2.A("getItem(...)", item);
        Channel channel = (Channel) item;
        Integer num = this.selectedStreamId;
        Set favoriteIds = this.favoriteIds;
        c9.b_2.B("favoriteIds", favoriteIds);
        g9.l_2 onClick = this.onItemClick;
        c9.b_2.B("onClick", onClick);
        viewHolder2.channelName.setText(channel.getName());
        if (num == null || channel.getStreamId() != num.intValue()) {
            z = false;
        } else {
            z = true;
        }
        // The int id is autoboxed for the lookup, so favoriteIds must hold Integer ids.
        boolean contains = favoriteIds.contains(channel.getStreamId());
        viewHolder2.channelNumber.setText(String.valueOf(i + 1));
        viewHolder2.activeBorder.setVisibility(View.GONE);
        viewHolder2.playingDot.setVisibility(z ? View.VISIBLE : View.GONE);
        viewHolder2.channelName.setTextColor(z ? Color.parseColor("#34d399") : -1);
        viewHolder2.channelProgram.setVisibility(View.GONE);
        viewHolder2.favoriteStar.setVisibility(contains ? View.VISIBLE : View.GONE);
        viewHolder2.itemView.setBackgroundResource(z ? R.drawable.channel_item_active : R.drawable.channel_item_bg);
        String streamIcon = channel.getStreamIcon();
        if (streamIcon != null && streamIcon.length() != 0) {
            // Removes the tint that the no-icon branch may have left on a recycled holder.
            viewHolder2.channelIcon.clearColorFilter();
            u2.n_2 imageLoader = u2.a.a(viewHolder2.channelIcon.getContext());
            e3.i_2 r = new e3.i_2(viewHolder2.channelIcon.getContext());
            r.c = streamIcon;
            r.f(viewHolder2.channelIcon);
            r.b(false);
            r.v = r.u = e3.b_2.ENABLED;
            r.e(100, 100);
            r.g(new h3.a());
            r.e = new ContentStateUpdater(viewHolder2);
            imageLoader.b(r.a());
        } else {
            // The fallback icon is tinted translucent white (alpha 0x4D, about 30%).
            viewHolder2.channelIcon.setImageResource(R.drawable.ic_tv);
            viewHolder2.channelIcon.setColorFilter(Color.parseColor("#4DFFFFFF"));
        }
        // Passing the selection flag keeps focus changes from overwriting the selected row's
        // styling.
        viewHolder2.itemView.setOnFocusChangeListener(new CategoryFocusListener(z, viewHolder2));
        viewHolder2.itemView.setOnClickListener(new ChannelClickListener(onClick, channel, 2));
        viewHolder2.itemView.setOnKeyListener(new KeyClickListener(3));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        c9.b_2.B("parent", viewGroup);
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_list, viewGroup, false);
        c9.b_2.y(inflate);
        return new ChannelViewHolder2(inflate);
    }
}
