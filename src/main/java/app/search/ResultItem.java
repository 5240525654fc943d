/*
 * Search result row wrapping one Channel. equals and hashCode delegate to the channel, so two
 * items are equal exactly when their channels are equal.
 */
package app.search;

import com.lorvorio.playercore.data.model.Channel;

import kotlin.jvm.internal.Intrinsics;

public final class ResultItem extends ListItem {
    public final Channel channel;

    public ResultItem(Channel channel) {
        super();
        // Rejects a null channel so that hashCode and toString can use it directly.
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.channel = channel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultItem)) {
            return false;
        }
        ResultItem resultItem = (ResultItem) obj;
        if (!Intrinsics.areEqual(this.channel, resultItem.channel)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.channel.hashCode();
    }

    @Override
    public final String toString() {
        return "Result(channel=" + this.channel + ")";
    }
}
