/*
 * Displays category rows in a RecyclerView and styles each row from three adapter-wide values: the
 * selected category id, the playing category id and the content type. ListAdapter diffs submitted
 * CategoryItem lists with the shared mode-0 ChannelDiffCallback, so rows are matched by category
 * id and rebound when the Category or its count changes. onCreateViewHolder inflates item_category
 * into a CategoryViewHolder, and onBindViewHolder then sets text, the now-playing marker, colors,
 * margins and listeners on every bind. setPlayingCategory updates the playing id and refreshes
 * only the affected rows. Writing selectedCategoryId or contentType directly refreshes nothing, so
 * the caller must notify the adapter afterwards.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.home2.ActionClickListener;
import app.home2.KeyClickListener;
import app.prefs.AppFlags;

import kotlin.jvm.functions.Function1;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.g3player.R;
import com.lorvorio.playercore.data.model.Category;

public final class CategoryAdapter extends ListAdapter<CategoryItem, RecyclerView.ViewHolder> {
    /**
     * Mode 0 makes the callback compare items as CategoryItem by category id, which matches this
     * adapter's item type.
     */
    public static final ChannelDiffCallback DIFF_CALLBACK = new ChannelDiffCallback(0);
    /**
     * Id of the row drawn in the active style; null selects no row. It is compared with each
     * category id at bind time.
     */
    public String selectedCategoryId;
    /**
     * Id of the row that shows the now-playing marker. Change it through setPlayingCategory so the
     * affected rows are redrawn.
     */
    public String playingCategoryId;
    /**
     * Handed, together with the bound CategoryItem, to each row's click listener.
     */
    public final Function1 onCategoryClick;
    /**
     * Picks the accent color and active background: "movie" gives sky, "series" gives rose, and
     * anything else, including the default "live", gives emerald.
     */
    public String contentType;

    public CategoryAdapter(Function1 categoryClickCallback) {
        super((androidx.recyclerview.widget.DiffUtil.ItemCallback) DIFF_CALLBACK);
        this.onCategoryClick = categoryClickCallback;
        this.contentType = "live";
    }

    /**
     * Does nothing when the id is unchanged. Otherwise it walks the current list and calls
     * notifyItemChanged for each row whose id equals the old or the new id, so only those rows
     * rebind instead of the whole list. With a null old id, only the new row is refreshed; passing
     * null clears the marker from the old row.
     */
    public final void setPlayingCategory(String categoryId) {
        String previousId = this.playingCategoryId;
        if (!Intrinsics.areEqual(previousId, categoryId)) {
            this.playingCategoryId = categoryId;
            Iterable currentList = getCurrentList();
            Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
            int index = 0;
            for (Object obj : currentList) {
                int next = index + 1;
                // Overflow guard for the index counter, which a real list size does not reach.
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                CategoryItem categoryItem = (CategoryItem) obj;
                // Refresh both the previously playing and the newly playing category rows.
                if (Intrinsics.areEqual(categoryItem.category.getCategoryId(), previousId) || Intrinsics.areEqual(categoryItem.category.getCategoryId(), categoryId)) {
                    notifyItemChanged(index);
                }
                index = next;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(categoryViewHolder, "holder");
        CategoryItem categoryItem = (CategoryItem) getItem(position);
        Intrinsics.checkNotNull(categoryItem);
        Category category = categoryItem.category;
        boolean activeOrHighlighted = Intrinsics.areEqual(category.getCategoryId(), this.selectedCategoryId);
        boolean activeOrHighlighted2 = Intrinsics.areEqual(category.getCategoryId(), this.playingCategoryId);
        String type = this.contentType;
        Intrinsics.checkNotNullParameter(type, "currentType");
        Function1 channelCallback = this.onCategoryClick;
        Intrinsics.checkNotNullParameter(channelCallback, "onClick");
        categoryViewHolder.nameView.setText(category.getCategoryName());
        int count = categoryItem.count;
        TextView textView = categoryViewHolder.countView;
        textView.setText(String.valueOf(count));
        // A zero or negative count hides the badge (GONE) instead of showing 0.
        textView.setVisibility(count > 0 ? 0 : 8);
        ImageView imageView = categoryViewHolder.markerView;
        // The playing row shows the marker tinted with now_playing_marker over a round (shape 1,
        // oval) backdrop of the same hue.
        if (activeOrHighlighted2) {
            Context context = categoryViewHolder.itemView.getContext();
            int markerColor = ContextCompat.getColor(context, R.color.now_playing_marker);
            imageView.setVisibility(View.VISIBLE);
            imageView.setColorFilter(markerColor);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(1);
            // Marker color at 20% alpha.
            gradientDrawable.setColor((markerColor & 16777215) | 855638016);
            imageView.setBackground(gradientDrawable);
        } else {
            imageView.setVisibility(View.GONE);
            imageView.setBackground(null);
        }
        // Emerald is the fallback for "live" and for any unrecognised type.
        String colorHex = "#34d399";
        switch (type) {
            case "movie":
                colorHex = "#38bdf8";
                break;
            case "series":
                colorHex = "#fb7185";
                break;
        }
        int color = Color.parseColor(colorHex);
        int iHashCode = type.hashCode();
        // Compares the hash and then calls equals, so a hash collision still falls back to
        // emerald. Only "series" yields category_active_rose and only "movie" yields
        // category_active_sky; every other branch ends in category_active_emerald.
        int activeBackground = iHashCode == -905838985 ? !type.equals("series") ? R.drawable.category_active_emerald : R.drawable.category_active_rose : iHashCode != 104087344 ? iHashCode == 3322092 ? !type.equals("live") ? R.drawable.category_active_emerald : R.drawable.category_active_emerald : R.drawable.category_active_emerald : !type.equals("movie") ? R.drawable.category_active_emerald : R.drawable.category_active_sky;
        // The selected row gets the accent background, a bold accent-colored name, an accent count
        // and a visible, tinted chevron.
        if (activeOrHighlighted) {
            categoryViewHolder.itemView.setBackgroundResource(activeBackground);
            ViewGroup.LayoutParams layoutParams = categoryViewHolder.itemView.getLayoutParams();
            // Only MarginLayoutParams carry margins; with other params the margins are left as
            // they are.
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            if (marginLayoutParams != null) {
                int iDpToPx = categoryViewHolder.dpToPx(2);
                // Margins are 2dp left and right and 1dp top and bottom. At density 1.5, for
                // example, dpToPx truncates these to 3px and 1px. The inactive branch applies the
                // same values.
                marginLayoutParams.setMargins(iDpToPx, categoryViewHolder.dpToPx(1), iDpToPx, categoryViewHolder.dpToPx(1));
                categoryViewHolder.itemView.setLayoutParams(marginLayoutParams);
            }
            categoryViewHolder.nameView.setTextColor(color);
            categoryViewHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
            categoryViewHolder.nameView.setTextSize(13.0f);
            categoryViewHolder.countView.setTextColor(color);
            categoryViewHolder.countView.setBackgroundResource(R.drawable.count_badge_bg);
            categoryViewHolder.chevronView.setVisibility(View.VISIBLE);
            categoryViewHolder.chevronView.setColorFilter(color);
        } else {
            // A transparent background and muted slate text undo the active style on recycled
            // holders.
            categoryViewHolder.itemView.setBackgroundColor(0);
            ViewGroup.LayoutParams layoutParams2 = categoryViewHolder.itemView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams2 = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
            if (marginLayoutParams2 != null) {
                marginLayoutParams2.setMargins(categoryViewHolder.dpToPx(2), categoryViewHolder.dpToPx(1), categoryViewHolder.dpToPx(2), categoryViewHolder.dpToPx(1));
                categoryViewHolder.itemView.setLayoutParams(marginLayoutParams2);
            }
            categoryViewHolder.nameView.setTextColor(Color.parseColor("#94a3b8"));
            categoryViewHolder.nameView.setTypeface(Typeface.DEFAULT);
            categoryViewHolder.nameView.setTextSize(13.0f);
            categoryViewHolder.countView.setTextColor(Color.parseColor("#4DFFFFFF"));
            categoryViewHolder.countView.setBackgroundResource(R.drawable.count_badge_bg);
            categoryViewHolder.chevronView.setVisibility(View.GONE);
        }
        // Focus background for unselected rows: a rectangle (shape 0) with 10dp corners, for
        // example 20px at density 2.0, filled with the accent color. FocusTintListener swaps it in
        // on focus.
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(0);
        gradientDrawable2.setCornerRadius(10 * categoryViewHolder.itemView.getResources().getDisplayMetrics().density);
        // Accent color at 25% alpha.
        gradientDrawable2.setColor((color & 16777215) | 1073741824);
        // Passing activeOrHighlighted locks the selected row, so focus changes leave its active
        // styling alone.
        categoryViewHolder.itemView.setOnFocusChangeListener(new FocusTintListener(activeOrHighlighted, gradientDrawable2, categoryViewHolder, color));
        categoryViewHolder.itemView.setOnClickListener(new ActionClickListener(9, channelCallback, categoryItem));
        categoryViewHolder.itemView.setOnKeyListener(new KeyClickListener(2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
        // When AppFlags.active is false, rows wrap their width and fill the height, names are
        // capped at 170dp and the chevron starts hidden.
        if (!AppFlags.active) {
            viewInflate.setLayoutParams(new RecyclerView.LayoutParams(-2, -1));
            TextView textView = (TextView) viewInflate.findViewById(R.id.categoryName);
            textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            textView.setMaxWidth((int) (textView.getResources().getDisplayMetrics().density * 170));
            viewInflate.findViewById(R.id.chevronRight).setVisibility(View.GONE);
        }
        Intrinsics.checkNotNull(viewInflate);
        return new CategoryViewHolder(viewInflate);
    }
}
