/*
 * Coil image-request listener that fixes up a row's placeholder or icon after a load ends, for
 * several view holder types chosen by an integer kind. Kind 0 is the favorites grid
 * ChannelViewHolder, 1 a HistoryVodViewHolder, 2 the home ChannelViewHolder and 3
 * ChannelViewHolder2; any other value is a ChannelCardViewHolder. The two typed constructors fix
 * kinds 2 and 3. The holder is cast only when a callback arrives, so a kind that does not match
 * the holder's class fails at that point rather than at construction.
 */
package app.favorites;

import android.graphics.Color;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

import app.adapters.HistoryVodViewHolder;
import app.home.ChannelViewHolder2;
import app.recommend.ChannelCardViewHolder;
import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

public final class ContentStateUpdater implements ImageRequest.Listener {
    public final RecyclerView.ViewHolder holder;
    // selects which kind of view holder this listener updates
    public final int kind;

    /**
     * The caller must pair the kind with the matching holder class; FavoritesAdapter, for example,
     * passes its ChannelViewHolder with 0.
     */
    public ContentStateUpdater(RecyclerView.ViewHolder holder, int i) {
        this.holder = holder;
        this.kind = i;
    }

    public ContentStateUpdater(app.home.ChannelViewHolder holder) {
        this.kind = 2;
        this.holder = holder;
    }

    public ContentStateUpdater(ChannelViewHolder2 holder) {
        this.kind = 3;
        this.holder = holder;
    }

    @Override
    public final void onError(ImageRequest request, ErrorResult result) {
        int i = this.kind;
        RecyclerView.ViewHolder viewHolder = this.holder;
        switch (i) {
            case 0:
                ((ChannelViewHolder) viewHolder).placeholder.setVisibility(View.VISIBLE);
                break;
            case 1:
                ((HistoryVodViewHolder) viewHolder).placeholder.setVisibility(View.VISIBLE);
                break;
            // Kind 2 hides the logo as well as showing the placeholder, so only the placeholder
            // remains visible after a failure.
            case 2:
                app.home.ChannelViewHolder homeChannelViewHolder = (app.home.ChannelViewHolder) viewHolder;
                homeChannelViewHolder.logo.setVisibility(View.GONE);
                homeChannelViewHolder.placeholder.setVisibility(View.VISIBLE);
                break;
            case 3:
                ChannelViewHolder2 channelViewHolder22 = (ChannelViewHolder2) viewHolder;
                // Kind 3 has no separate placeholder. It swaps in the generic TV drawable tinted
                // semi-transparent white, and onSuccess clears that tint again.
                channelViewHolder22.channelIcon.setImageResource(R.drawable.ic_tv);
                int color = Color.parseColor("#4DFFFFFF");
                channelViewHolder22.channelIcon.setColorFilter(color);
                break;
            default:
                ((ChannelCardViewHolder) viewHolder).placeholder.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onSuccess(ImageRequest request, SuccessResult result) {
        int i = this.kind;
        RecyclerView.ViewHolder viewHolder = this.holder;
        // Only kinds 2 and 3 undo their error state on success. The others depend on the binder
        // hiding the placeholder before the load starts, as FavoritesAdapter does for kind 0.
        switch (i) {
            case 2:
                app.home.ChannelViewHolder homeChannelViewHolder = (app.home.ChannelViewHolder) viewHolder;
                homeChannelViewHolder.logo.setVisibility(View.VISIBLE);
                homeChannelViewHolder.placeholder.setVisibility(View.GONE);
                break;
            case 3:
                ((ChannelViewHolder2) viewHolder).channelIcon.clearColorFilter();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCancel(ImageRequest request) {
        switch (this.kind) {
            case 2:
                ((app.home.ChannelViewHolder) this.holder).placeholder.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(ImageRequest request) {
    }
}
