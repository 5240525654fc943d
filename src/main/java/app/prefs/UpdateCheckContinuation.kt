/*
 * Suppressing visibility errors lets this class extend ContinuationImpl, which the standard
 * library keeps internal. On resume, invokeSuspend stores the result, sets the top bit of state
 * while keeping its low bits, and re-enters checkForUpdate with this same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.prefs

import android.content.SharedPreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuação de PreferencesProvider.checkForUpdate(). */
class UpdateCheckContinuation(
    val outer: PreferencesProvider,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var prefs: SharedPreferences? = null
    var skipKey: String? = null
    var resultValue: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.resultValue = result
        val _original_count = state
        state = _original_count or Integer.MIN_VALUE
        return outer.checkForUpdate(null, this)
    }
}
