/*
 * Row view for one search result. The constructor looks up the icon, name, meta and badge views
 * once, and bind fills them from a Channel each time the row is reused. bind builds a meta line,
 * chooses a badge label from the stream type, and either loads the icon URL with Coil or shows a
 * placeholder.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.Channel;

import coil.Coil;
import coil.request.ImageRequest;

import kotlin.jvm.internal.Intrinsics;

public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView name;
    public final TextView meta;
    public final TextView badge;

    public static final int TYPE_RESULT = 0;

    public ResultViewHolder(View view) {
        super(view);
        // Each lookup throws at once if the layout lacks the id, rather than failing later inside
        // bind.
        View findViewById = view.findViewById(R.id.resultIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.icon = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.resultName);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.name = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.resultMeta);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.meta = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.resultBadge);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.badge = (TextView) findViewById4;
    }

    /** One search hit: its name, genre and year, a badge for its type and its icon. */
    public final void bind(Channel channel) {
        name.setText(channel.getName());
        // Genre G and year Y give "G • Y", and a year alone gives "Y". When both are null or empty
        // the text is empty and the view is set to GONE, so it takes no space.
        StringBuilder details = new StringBuilder();
        if (channel.getGenre() != null && !channel.getGenre().isEmpty()) details.append(channel.getGenre());
        if (channel.getYear() != null && !channel.getYear().isEmpty()) {
            if (details.length() > 0) details.append(" \u2022 ");
            details.append(channel.getYear());
        }
        meta.setText(details);
        meta.setVisibility(details.length() > 0 ? View.VISIBLE : View.GONE);
        String type = channel.getStreamType();
        // "live" maps to AO VIVO, "series" to SÉRIE, and every other value, null included, to
        // FILME; equals is called on the literal so a null type cannot throw.
        badge.setText("live".equals(type) ? "AO VIVO" : "series".equals(type) ? "SÉRIE" : "FILME");
        String iconUrl = channel.getStreamIcon();
        // Any pending Coil request on this view is disposed first, so a load started for the row's
        // previous channel cannot finish and overwrite the placeholder.
        if (iconUrl == null || iconUrl.isEmpty()) {
            coil.util.CoilUtils.dispose(icon);
            icon.setImageResource(R.drawable.ic_tv);
        } else {
            // target(icon) ties the request to this view, and crossfade fades the loaded image in.
            Coil.imageLoader(icon.getContext()).enqueue(new ImageRequest.Builder(icon.getContext()).data(iconUrl).target(icon).crossfade(true).build());
        }
    }
}
