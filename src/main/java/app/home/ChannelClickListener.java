/*
 * Click listener that forwards its Channel to a Function1 callback; one class serves several call
 * sites, told apart by the type code.
 */
package app.home;

import android.view.View;

import app.search.ResultViewHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.playercore.data.model.Channel;

public final class ChannelClickListener implements View.OnClickListener {
    public final int type;
    public final Function1 onClick;
    public final Channel channel;

    public ChannelClickListener(Function1 onClick, Channel channel, int type) {
        this.type = type;
        this.onClick = onClick;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        // Types 0, 1 and 2 behave alike: the Kotlin null checks throw if the callback or the
        // channel is null, and then the callback runs. Any other type still requires a channel but
        // skips the call when the callback is null.
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                Intrinsics.checkNotNullParameter(channel, "$channel");
                onClick.invoke(channel);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                Intrinsics.checkNotNullParameter(channel, "$channel");
                onClick.invoke(channel);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                Intrinsics.checkNotNullParameter(channel, "$channel");
                onClick.invoke(channel);
                return;
            default:
                int i5 = ResultViewHolder.TYPE_RESULT;
                Intrinsics.checkNotNullParameter(channel, "$channel");
                if (onClick != null) {
                    onClick.invoke(channel);
                }
                return;
        }
    }
}
