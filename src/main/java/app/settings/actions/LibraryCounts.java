/*
 * Immutable value holding four counts: movie, series, all and fav. Equality, hashing and the text
 * form are all built from those four fields.
 */
package app.settings.actions;


public final class LibraryCounts {
    public final int movie;
    public final int series;
    public final int all;
    public final int fav;

    public LibraryCounts(int movie, int series, int all, int fav) {
        this.movie = movie;
        this.series = series;
        this.all = all;
        this.fav = fav;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(obj instanceof LibraryCounts)) {
            return false;
        }
        LibraryCounts other = (LibraryCounts) obj;
        if (this.movie != other.movie) {
            return false;
        }
        if (this.series != other.series) {
            return false;
        }
        if (this.all != other.all) {
            return false;
        }
        if (this.fav != other.fav) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual base-31 polynomial ((movie*31 + series)*31 + all)*31 + fav, because an
        // Integer hashes to its own value. For example, (1, 2, 3, 4) gives ((31+2)*31+3)*31+4 =
        // 31810. Large counts wrap around silently in int arithmetic.
        return Integer.valueOf(this.fav).hashCode() + ((Integer.valueOf(this.all).hashCode() + ((Integer.valueOf(this.series).hashCode() + (Integer.valueOf(this.movie).hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The text starts with "Counts(", not the class name.
        StringBuilder sb = new StringBuilder("Counts(movie=");
        sb.append(this.movie);
        sb.append(", series=");
        sb.append(this.series);
        sb.append(", all=");
        sb.append(this.all);
        sb.append(", fav=");
        return sb.append(this.fav).append(")").toString();
    }
}
