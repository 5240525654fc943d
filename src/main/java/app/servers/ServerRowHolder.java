/*
 * Caches the seven child views of one dropdown server row for ServerListAdapter kind 1. Each
 * lookup is null-checked at once, and most are cast to TextView or ImageView. A layout missing one
 * of these ids, or using the wrong widget type, therefore fails while the holder is built rather
 * than at bind time.
 */
package app.servers;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

public final class ServerRowHolder extends RecyclerView.ViewHolder {
    /**
     * This is the row's main clickable area; FocusScrollTask looks up the same id to move focus
     * into a row.
     */
    public final View rowArea;
    public final View rowButton;
    public final TextView rowDefaultBadge;
    public final TextView rowExpiry;
    public final ImageView rowIcon;
    public final ImageView rowIconDefault;
    public final TextView rowName;

    public ServerRowHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.rowArea);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.rowArea = findViewById;
        View findViewById2 = view.findViewById(R.id.rowIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.rowIcon = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.rowName);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.rowName = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.rowExpiry);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.rowExpiry = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.rowDefaultBadge);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.rowDefaultBadge = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.rowBtnDefault);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        // The field name differs from its id, rowBtnDefault; this is the default toggle whose
        // click handler and content description the adapter sets.
        this.rowButton = findViewById6;
        View findViewById7 = view.findViewById(R.id.rowIconDefault);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.rowIconDefault = (ImageView) findViewById7;
    }
}
