package app.layout.size;

import async.ContinuationHandle;

public interface SizeResolver {
    /**
     * The implementations shown return a Size directly without using the continuation.
     */
    Object resolve(ContinuationHandle continuation);
}
