/*
 * Long-press listener that passes its channel to the onChannelLongClick callback of the
 * FavoritesAdapter that created it. The favorites remove button reaches the same callback.
 */
package app.favorites;

import android.view.View;

import com.lorvorio.playercore.data.model.Channel;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final FavoritesAdapter adapter;
    public final Channel channel;

    public ChannelLongClickListener(FavoritesAdapter adapter, Channel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        FavoritesAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Channel channel = this.channel;
        Intrinsics.checkNotNullParameter(channel, "$channel");
        adapter.onChannelLongClick.invoke(channel);
        // Returning true consumes the long press, so the view does not also fire its click
        // listener when the finger lifts.
        return true;
    }
}
