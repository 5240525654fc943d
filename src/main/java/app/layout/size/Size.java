/*
 * Value type for a width and height Dimension pair, with equality, hashing and text all built from
 * both sides.
 */
package app.layout.size;

import coil.size.Dimension;

import kotlin.jvm.internal.Intrinsics;

/**
 * Width and height pair; either side may be Dimension.Undefined.
 */
public final class Size {
    /**
     * Both sides undefined; matches only Sizes built from the shared Dimension.Undefined instance.
     */
    public static final Size UNDEFINED_SIZE = new Size(Dimension.Undefined.INSTANCE, Dimension.Undefined.INSTANCE);
    public final Dimension height;
    public final Dimension width;

    /**
     * The arguments go in width, height order, although the fields are declared height first.
     */
    public Size(Dimension width, Dimension height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Size)) {
            return false;
        }
        Size size = (Size) obj;
        if (Intrinsics.areEqual(this.width, size.width) && Intrinsics.areEqual(this.height, size.height)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines as 31*width + height, so swapping width and height usually changes the hash.
        return this.height.hashCode() + (this.width.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ")";
    }
}
