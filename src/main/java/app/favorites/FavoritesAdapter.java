/*
 * RecyclerView adapter for a list of channels, working in one of two modes chosen by kind. Mode 0
 * shows favorite rows with a round icon and a remove button; any other value shows channel grid
 * cards with a rating badge. onCreateViewHolder picks the holder type from kind and ignores
 * viewType, and onBindViewHolder casts to that same type, so the two must stay in step. Images
 * load through Coil. Row and remove clicks reach the two callbacks through
 * ChannelItemClickListener, and card long presses through ChannelLongClickListener.
 */
package app.favorites;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.Channel;

import java.util.List;

import app.home2.ActionClickListener;
import app.home2.FocusChangeListener;
import coil.Coil;
import coil.request.CachePolicy;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;
import app.adapters.FavoriteChannelViewHolder;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;


import kotlin.jvm.internal.Intrinsics;

public final class FavoritesAdapter extends RecyclerView.Adapter {
    // 0 binds favorite channel rows, any other value binds channel grid cards
    public final int kind;
    /**
     * Read on every count and bind with no copy kept, so any change to this list needs a matching
     * RecyclerView notify call before positions line up again.
     */
    public final List<Channel> channels;
    public final Function1 onChannelClick;
    /**
     * Receives the channel of a long-pressed grid card and, in favorites mode, of a tapped remove
     * button.
     */
    public final Function1 onChannelLongClick;

    public FavoritesAdapter(List<Channel> channels, Function1 onChannelClick, Function1 onChannelLongClick, int i) {
        super();
        this.kind = i;
        this.channels = channels;
        this.onChannelClick = onChannelClick;
        this.onChannelLongClick = onChannelLongClick;
    }

    @Override
    public int getItemCount() {
        switch (this.kind) {
            case 0:
                int n = this.channels.size();
                return n;
            default:
                int size = this.channels.size();
                return size;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int i = this.kind;
        List<Channel> channels = this.channels;
        switch (i) {
            case 0:
                FavoriteChannelViewHolder holder2 = (FavoriteChannelViewHolder) holder;
                Intrinsics.checkNotNullParameter(holder2, "holder");
                Channel channel = channels.get(position);
                // The type label is a fixed Portuguese text meaning live broadcast, shown for
                // every channel.
                holder2.channelName.setText(channel.getName());
                holder2.channelType.setText("Transmissão ao vivo");
                String streamIcon = channel.getStreamIcon();
                // With no icon URL, any pending Coil request on the view is disposed first, so an
                // earlier load for a recycled row cannot land on top of the fallback TV drawable.
                if (streamIcon == null || streamIcon.length() == 0) {
                    coil.util.CoilUtils.dispose(holder2.channelIcon);
                    holder2.channelIcon.setImageResource(R.drawable.ic_tv);
                    holder2.channelIcon.setColorFilter(Color.parseColor("#4DFFFFFF"));
                } else {
                    // The tint must be cleared because a recycled view may still carry the
                    // fallback tint, which would wash out the loaded logo. Requests are cached on
                    // disk and in memory, sized to 100 by 100 and cropped to a circle.
                    holder2.channelIcon.clearColorFilter();
                    ImageView imageView = holder2.channelIcon;
                    ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(imageView.getContext());
                    imageRequestBuilder.data(streamIcon);
                    imageRequestBuilder.target(imageView);
                    imageRequestBuilder.crossfade(true);
                    CachePolicy cachePolicy = CachePolicy.ENABLED;
                    imageRequestBuilder.diskCachePolicy(cachePolicy);
                    imageRequestBuilder.memoryCachePolicy(cachePolicy);
                    imageRequestBuilder.size(100, 100);
                    imageRequestBuilder.transformations(new CircleCropTransformation());
                    Coil.imageLoader(imageView.getContext()).enqueue(imageRequestBuilder.build());
                }
                holder2.itemView.setOnClickListener(new ChannelItemClickListener(this, channel, 0));
                // Kind 1 routes the remove button to onChannelLongClick, so the actual removal is
                // left to whoever supplied that callback.
                holder2.removeButton.setOnClickListener(new ChannelItemClickListener(this, channel, 1));
                break;
            default:
                ChannelViewHolder holder3 = (ChannelViewHolder) holder;
                Intrinsics.checkNotNullParameter(holder3, "holder");
                Channel channel2 = channels.get(position);
                holder3.nameView.setText(channel2.getName());
                String rating = channel2.getRating();
                // A missing or non-numeric rating becomes null and, like zero or a negative value,
                // hides the container. For example, "8.46" parses and is shown as 8.5, while "abc"
                // or "0" hides it. String.format uses the default locale, so the decimal separator
                // may be a comma.
                Float ratingValue = rating != null ? StringsKt.toFloatOrNull(rating) : null;
                View view = holder3.ratingContainer;
                if (ratingValue == null || ratingValue.floatValue() <= 0.0f) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    String str = String.format("%.1f", ratingValue);
                    holder3.ratingView.setText(str);
                }
                String streamIcon2 = channel2.getStreamIcon();
                ImageView imageView2 = holder3.placeholder;
                // The placeholder is hidden before the request starts, and ContentStateUpdater
                // with kind 0 shows it again if the load fails.
                if (streamIcon2 == null || streamIcon2.length() == 0) {
                    imageView2.setVisibility(View.VISIBLE);
                } else {
                    imageView2.setVisibility(View.GONE);
                    ImageView imageView3 = holder3.channelImage;
                    ImageRequest.Builder imageRequestBuilder2 = new ImageRequest.Builder(imageView3.getContext());
                    imageRequestBuilder2.data(streamIcon2);
                    imageRequestBuilder2.target(imageView3);
                    imageRequestBuilder2.crossfade(true);
                    CachePolicy cachePolicy2 = CachePolicy.ENABLED;
                    imageRequestBuilder2.diskCachePolicy(cachePolicy2);
                    imageRequestBuilder2.memoryCachePolicy(cachePolicy2);
                    imageRequestBuilder2.listener(new ContentStateUpdater(holder3, 0));
                    Coil.imageLoader(imageView3.getContext()).enqueue(imageRequestBuilder2.build());
                }
                // Focus, click and long-press listeners are set again on every bind, replacing
                // those for the channel this holder showed before.
                holder3.itemView.setOnFocusChangeListener(new FocusChangeListener(1, holder3));
                holder3.itemView.setOnClickListener(new ActionClickListener(4, this, channel2));
                holder3.itemView.setOnLongClickListener(new ChannelLongClickListener(this, channel2));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(parent, "parent");
                // attachToRoot is false because RecyclerView adds the item view itself. The layout
                // must hold every id the chosen holder looks up.
                View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_channel, parent, false);
                Intrinsics.checkNotNull(viewInflate);
                FavoriteChannelViewHolder viewHolder = new FavoriteChannelViewHolder(viewInflate);
                return viewHolder;
            default:
                Intrinsics.checkNotNullParameter(parent, "parent");
                View viewInflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
                Intrinsics.checkNotNull(viewInflate2);
                ChannelViewHolder viewHolder2 = new ChannelViewHolder(viewInflate2);
                return viewHolder2;
        }
    }
}
