/*
 * Coroutine exception handler tied to a Coil ImageLoader. Its handler body never reads the
 * throwable it receives.
 */
package core;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import coil.ImageLoader;

public final class ErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final ImageLoader owner;

    /**
     * The key passed to super decides which coroutine-context slot this element occupies.
     */
    public ErrorHandler(CoroutineExceptionHandler.Key key, ImageLoader owner) {
        super(key);
        this.owner = owner;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        // This only dereferences owner, so a null owner throws a NullPointerException here.
        this.owner.getClass();
    }
}
