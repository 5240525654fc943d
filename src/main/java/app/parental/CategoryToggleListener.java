/*
 * Passes a category switch's new checked state, together with the category id, to the adapter's
 * callback.
 */
package app.parental;

import android.widget.CompoundButton;

import app.servers2.ItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.playercore.data.model.Category;

public final class CategoryToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemAdapter owner;
    public final Category category;

    public CategoryToggleListener(final ItemAdapter itemAdapter, final Category category) {
        this.owner = itemAdapter;
        this.category = category;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        final ItemAdapter itemAdapter = this.owner;
        // Each captured value is null-checked before use, and the callback is cast to a
        // two-argument function on every toggle, so a callback of another type throws
        // ClassCastException.
        Intrinsics.checkNotNullParameter(itemAdapter, "this$0");
        final Category cat = this.category;
        Intrinsics.checkNotNullParameter(cat, "$cat");
        ((kotlin.jvm.functions.Function2) itemAdapter.callback).invoke(cat.getCategoryId(), z);
    }
}
