/*
 * Single-method contract for resolving a value through a Kotlin continuation, in suspend style.
 */
package app.layout.size;

import kotlin.coroutines.Continuation;

public interface SizeResolver {
    Object resolve(Continuation<?> continuation);
}
