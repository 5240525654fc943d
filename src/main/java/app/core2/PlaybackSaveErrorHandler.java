/*
 * Coroutine exception handler that logs any exception it receives at error level under the tag
 * PlaybackPersistence, with a fixed message and the throwable, and does not rethrow it.
 */
package app.core2;

import android.util.Log;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PlaybackSaveErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public PlaybackSaveErrorHandler(CoroutineContext.Key key) {
        super(key);
    }

    public final void handleException(CoroutineContext coroutineContext, Throwable exception) {
        Log.e("PlaybackPersistence", "Não foi possível salvar o progresso", exception);
    }
}
