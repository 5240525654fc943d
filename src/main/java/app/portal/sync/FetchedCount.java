/*
 * A LoadState carrying how many titles were fetched; equality and hash depend on that count alone,
 * so instances with equal counts are equal.
 */
package app.portal.sync;

import state.LoadState;

/** Quantidade de títulos trazidos. */
public final class FetchedCount extends LoadState {
    public final int count;

    public FetchedCount(int count) {
        this.count = count;
    }

    @Override // java.lang.Object
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof FetchedCount)) return false;
        return this.count == ((FetchedCount) object).count;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.count;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Prints, for example, Trazidos(quantidade=5) for a count of 5.
        return "Trazidos(quantidade=" + this.count + ")";
    }
}
