/*
 * Looks up and keeps the child views of a history row: the poster, its placeholder, the title, the
 * rating badge, the progress bar and the focus border. ContentAdapter fills them in for each bind,
 * and the focus border and progress fill are only handed on with the holder.
 */
package app.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.g3player.R;

public final class HistoryVodViewHolder extends RecyclerView.ViewHolder {
    public final View focusBorder;
    public final ImageView channelImage;
    /**
     * ContentAdapter shows this only when the channel has no icon URL, and hides it before loading
     * channelImage.
     */
    public final ImageView placeholder;
    public final TextView channelName;
    /**
     * ContentAdapter toggles this container as a whole for the rating, while ratingText gets the
     * formatted value.
     */
    public final View ratingContainer;
    public final TextView ratingText;
    /**
     * Hidden when the saved duration is not positive. The adapter then posts the progress fraction
     * along with this holder.
     */
    public final FrameLayout progressContainer;
    public final View progressFill;

    /**
     * Each lookup is checked at once, so a layout lacking any of these eight ids throws when the
     * holder is built rather than on a later bind.
     */
    public HistoryVodViewHolder(View view) {
        super(view);

        View findViewById = view.findViewById(R.id.channelImage);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.channelImage = (ImageView) findViewById;

        View findViewById2 = view.findViewById(R.id.channelPlaceholder);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.placeholder = (ImageView) findViewById2;

        View findViewById3 = view.findViewById(R.id.channelName);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.channelName = (TextView) findViewById3;

        View findViewById4 = view.findViewById(R.id.ratingContainer);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.ratingContainer = findViewById4;

        View findViewById5 = view.findViewById(R.id.channelRating);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.ratingText = (TextView) findViewById5;

        View findViewById6 = view.findViewById(R.id.focusBorder);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.focusBorder = findViewById6;

        View findViewById7 = view.findViewById(R.id.progressContainer);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.progressContainer = (FrameLayout) findViewById7;

        View findViewById8 = view.findViewById(R.id.progressFill);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.progressFill = findViewById8;
    }
}
