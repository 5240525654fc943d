package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

import kotlin.jvm.internal.Intrinsics;

public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView name;
    public final TextView meta;
    public final TextView badge;

    /**
     * View type value for result rows.
     */
    public static final int TYPE_RESULT = 0;

    /**
     * Views are looked up once here, so binding does not repeat findViewById. A layout missing any
     * id throws immediately, and a different view type fails the cast.
     */
    public ResultViewHolder(View view) {
        super(view);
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
}
