/*
 * Immutable pair of longs, elapsed and position, with value equality; instances are the values
 * stored in ChannelMatcher's imdbCache.
 */
package app.portal.sync;

/** Estado enviado: tempo decorrido e posição. */
public final class SentState {
    public final long elapsed;
    public final long position;

    public SentState(long elapsed, long position) {
        this.elapsed = elapsed;
        this.position = position;
    }

    @Override // java.lang.Object
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof SentState)) return false;
        SentState sentState = (SentState) object;
        if (this.elapsed != sentState.elapsed) return false;
        return this.position == sentState.position;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        long j = this.elapsed;
        long j2 = this.position;
        // Each long is folded to an int by XORing its high and low halves, as Long.hashCode does;
        // e.g. elapsed 1 and position 2 give 1*31 + 2 = 33.
        return (((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)));
    }

    @Override // java.lang.Object
    public final String toString() {
        long j = this.elapsed;
        long j2 = this.position;
        StringBuilder sb = new StringBuilder("SentState(elapsed=");
        sb.append(j);
        sb.append(", position=");
        return sb.append(j2).append(")").toString();
    }
}
