/*
 * Caches the seven child views of one inflated server card, so binding does not search the view
 * tree again. Each lookup is checked at once: a missing id throws during construction, and a view
 * of the wrong type fails its cast. The view passed in must therefore contain every id, each with
 * the expected widget class.
 */
package app.servers;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

public final class ServerCardHolder extends RecyclerView.ViewHolder {
    /**
     * This is the clickable card surface; FocusScrollTask kind 0 looks up the same id to give it
     * focus.
     */
    public final View cardArea;
    public final TextView defaultBadge;
    public final ImageView defaultIcon;
    public final TextView defaultLabel;
    public final TextView expiryView;
    public final TextView nameView;
    /**
     * It is kept as a plain View, so any widget type may carry the btnSetDefault id.
     */
    public final View setDefaultButton;

    public ServerCardHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.serverCardArea);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.cardArea = findViewById;
        View findViewById2 = view.findViewById(R.id.serverName);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.nameView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.serverExpiry);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.expiryView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.serverDefaultBadge);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.defaultBadge = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.btnSetDefault);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.setDefaultButton = findViewById5;
        View findViewById6 = view.findViewById(R.id.iconDefault);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.defaultIcon = (ImageView) findViewById6;
        View findViewById7 = view.findViewById(R.id.labelDefault);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.defaultLabel = (TextView) findViewById7;
    }
}
