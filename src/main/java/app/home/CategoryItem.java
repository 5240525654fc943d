/*
 * Immutable pair of a Category and its item count, with value equality over both fields.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;

import com.lorvorio.playercore.data.model.Category;

public final class CategoryItem {
    public final Category category;
    public final int count;

    public CategoryItem(Category category, int count) {
        this.category = category;
        this.count = count;
    }

    /**
     * ListAdapter's areContentsTheSame relies on this, so a row rebinds when either its Category
     * (by Category.equals) or its count changes.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryItem)) {
            return false;
        }
        CategoryItem categoryItem = (CategoryItem) obj;
        if (!Intrinsics.areEqual(this.category, categoryItem.category) || this.count != categoryItem.count) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combination of both fields, consistent with equals.
        return (this.category.hashCode() * 31) + this.count;
    }

    @Override
    public final String toString() {
        return "CategoryItem(category=" + this.category + ", count=" + this.count + ")";
    }
}
