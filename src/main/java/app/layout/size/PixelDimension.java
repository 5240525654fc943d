/*
 * Positive pixel length as a Dimension value, compared and hashed by its pixel count.
 */
package app.layout.size;

import core.Dimension;

public final class PixelDimension extends Dimension {
    public final int px;

    public PixelDimension(int px) {
        this.px = px;
        // A zero or negative px throws IllegalArgumentException; new PixelDimension(0), for
        // example, fails.
        if (px <= 0) {
            throw new IllegalArgumentException("px must be > 0.".toString());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof PixelDimension) && this.px == ((PixelDimension) obj).px) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The pixel count itself serves as the hash, consistent with equals.
        return this.px;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.px);
    }
}
