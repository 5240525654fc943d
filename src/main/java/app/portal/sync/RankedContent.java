/*
 * Immutable ranking entry whose tmdbId, title and year are the keys ChannelMatcher.matchCatalog
 * looks up in the catalog. tmdbId and year may be null, while title is dereferenced without a
 * check in hashCode.
 */
package app.portal.sync;


/** Um título do ranking, com o número de espectadores. */
public final class RankedContent {
    /**
     * When null, matching skips the id lookup and goes straight to the title maps.
     */
    public final String tmdbId;
    public final String title;
    /**
     * A null year is looked up as an empty string.
     */
    public final String year;
    public final int viewers;

    public RankedContent(String tmdbId, String title, String year, int viewers) {
        this.tmdbId = tmdbId;
        this.title = title;
        this.year = year;
        this.viewers = viewers;
    }

    @Override // java.lang.Object
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof RankedContent)) return false;
        RankedContent rankedContent = (RankedContent) object;
        if (!java.util.Objects.equals(this.tmdbId, rankedContent.tmdbId)) return false;
        if (!java.util.Objects.equals(this.title, rankedContent.title)) return false;
        if (!java.util.Objects.equals(this.year, rankedContent.year)) return false;
        return this.viewers == rankedContent.viewers;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        String str = this.tmdbId;
        // title must be non-null here; tmdbId and year count as 0 when null.
        int iH = (((str == null ? 0 : str.hashCode()) * 31) + this.title.hashCode()) * 31;
        String str2 = this.year;
        // Example: title "x", viewers 3 and the rest null give ((0*31 + 120)*31 + 0)*31 + 3 =
        // 115323.
        return ((iH + (str2 != null ? str2.hashCode() : 0)) * 31) + this.viewers;
    }

    @Override // java.lang.Object
    public final String toString() {
        String str = this.tmdbId;
        String str2 = this.title;
        String str3 = this.year;
        int i = this.viewers;
        StringBuilder sb = new StringBuilder("RankedContent(tmdbId=");
        sb.append(str);
        sb.append(", title=");
        sb.append(str2);
        sb.append(", year=");
        sb.append(str3);
        sb.append(", viewers=");
        return sb.append(i).append(")").toString();
    }
}
