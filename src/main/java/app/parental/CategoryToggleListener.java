package app.parental;

import android.widget.CompoundButton;

import app.servers2.ItemAdapter;

import c9.b_2;

import com.lorvorio.playercore.data.model.Category;

public final class CategoryToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemAdapter owner;
    public final Category category;

    public CategoryToggleListener(final ItemAdapter itemAdapter, final Category category) {
        this.owner = itemAdapter;
        this.category = category;
    }

    /**
     * Also fires when setChecked changes the state in code. The category id and new state go to
     * the adapter's listener.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        final ItemAdapter itemAdapter = this.owner;
        b_2.B("this$0", itemAdapter);
        final Category cat = this.category;
        b_2.B("$cat", cat);
        ((g9.p_2)itemAdapter.listener).invoke(cat.getCategoryId(), z);
    }
}
