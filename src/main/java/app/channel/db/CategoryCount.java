/*
 * Immutable value pairing a category id with a count, with equality, hashing and text all built
 * from both fields.
 */
package app.channel.db;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryCount {
    public final String categoryId;
    public final int count;

    public CategoryCount(String categoryId, int count) {
        this.categoryId = categoryId;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryCount)) {
            return false;
        }
        CategoryCount categoryCount = (CategoryCount) obj;
        // Intrinsics.areEqual makes two null ids compare equal instead of throwing.
        return Intrinsics.areEqual(this.categoryId, categoryCount.categoryId) && this.count == categoryCount.count;
    }

    @Override
    public final int hashCode() {
        String id = this.categoryId;
        // A null id counts as 0, so id "a" (hash 97) with count 3 gives 97*31+3 = 3010, and a null
        // id with count 3 gives 3.
        return ((id == null ? 0 : id.hashCode()) * 31) + this.count;
    }

    @Override
    public final String toString() {
        return "CategoryCount(categoryId=" + this.categoryId + ", count=" + this.count + ")";
    }
}
