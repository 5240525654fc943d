/*
 * Click listener that hands a channel to one of two callbacks held by FavoritesAdapter, picked by
 * the kind fixed at construction. The adapter creates two per favorite row: one for the row itself
 * and one for its remove button.
 */
package app.favorites;

import android.view.View;

import com.lorvorio.playercore.data.model.Channel;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelItemClickListener implements View.OnClickListener {
    // 0 opens the channel, any other value triggers the adapter's second action
    public final int kind;
    public final Channel channel;
    public final FavoritesAdapter adapter;

    public ChannelItemClickListener(FavoritesAdapter adapter, Channel channel, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Channel channel = this.channel;
        FavoritesAdapter this_with = this.adapter;
        // Kind 0 runs onChannelClick. The adapter passes 1 for the remove button, which falls to
        // the default branch and runs onChannelLongClick with the same channel.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this_with, "this$0");
                Intrinsics.checkNotNullParameter(channel, "$channel");
                this_with.onChannelClick.invoke(channel);
                break;
            default:
                Intrinsics.checkNotNullParameter(this_with, "this$0");
                Intrinsics.checkNotNullParameter(channel, "$channel");
                this_with.onChannelLongClick.invoke(channel);
                break;
        }
    }
}
