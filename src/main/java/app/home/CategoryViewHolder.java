/*
 * Holds the four views of an item_category row, each looked up once at construction, plus a
 * dp-to-pixel helper the adapter uses for row margins. Each lookup fails at once with a Kotlin
 * null check if the layout lacks the id.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Single view type for the category list; the adapter does not override getItemViewType.
     */
    public static final int VIEW_TYPE;

    public final TextView nameView;
    public final TextView countView;
    public final ImageView chevronView;
    public final ImageView markerView;

    static {
        VIEW_TYPE = 0;
    }

    public CategoryViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.categoryName);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        TextView textView = (TextView) viewFindViewById;
        this.nameView = textView;
        View viewFindViewById2 = view.findViewById(R.id.categoryCount);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        TextView textView2 = (TextView) viewFindViewById2;
        this.countView = textView2;
        View viewFindViewById3 = view.findViewById(R.id.chevronRight);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        ImageView imageView = (ImageView) viewFindViewById3;
        this.chevronView = imageView;
        View viewFindViewById4 = view.findViewById(R.id.nowPlayingMarker);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.markerView = (ImageView) viewFindViewById4;
    }

    /**
     * Scales by display density and truncates toward zero. For example, 1dp at density 1.5 gives
     * 1px and 2dp gives 3px, and 1dp at a density below 1 gives 0.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * itemView.getResources().getDisplayMetrics().density);
    }
}
