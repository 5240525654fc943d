/*
 * Section header row for the search list, a ListItem carrying a non-null label. Equality, hashing
 * and toString depend only on the label, so two headers with the same text compare equal.
 */
package app.search;


import kotlin.jvm.internal.Intrinsics;

public final class HeaderItem extends ListItem {
    public final String label;

    public HeaderItem(String str) {
        super();
        // Throws on a null label, which is what lets hashCode call label.hashCode() without a null
        // check.
        Intrinsics.checkNotNullParameter(str, "label");
        this.label = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeaderItem)) {
            return false;
        }
        HeaderItem headerItem = (HeaderItem) obj;
        if (!Intrinsics.areEqual(this.label, headerItem.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.label.hashCode();
    }

    @Override
    public final String toString() {
        return "Header(label=" + this.label + ")";
    }
}
