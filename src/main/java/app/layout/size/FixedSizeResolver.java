/*
 * Coil SizeResolver that returns the same preset Size on every request without suspending; two
 * resolvers are equal when their sizes are.
 */
package app.layout.size;

import coil.size.Size;
import coil.size.SizeResolver;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class FixedSizeResolver implements SizeResolver {
    public final Size size;

    public FixedSizeResolver(Size size) {
        this.size = size;
    }

    @Override
    public final Object size(Continuation<? super Size> continuation) {
        return this.size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FixedSizeResolver) {
            FixedSizeResolver fixedSizeResolver = (FixedSizeResolver) obj;
            if (Intrinsics.areEqual(this.size, fixedSizeResolver.size)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.size.hashCode();
    }
}
