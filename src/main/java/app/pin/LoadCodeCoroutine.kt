package app.pin

import android.app.Activity
import app.portal.sync.JoinResult
import app.portal.sync.PairCodeRedeemer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Redeems the 6-digit code typed on the numeric pad via [PairCodeRedeemer]
 * and maps the outcome to an [ActivationResult].
 */
class LoadCodeCoroutine(private val activity: Activity) {

    suspend fun execute(code: String): ActivationResult {
        // The redeem call runs on the IO dispatcher, off the main thread.
        val result: JoinResult = withContext(Dispatchers.IO) { PairCodeRedeemer(activity, code).redeem() }
        // Only the error is copied; nothing else from JoinResult is passed on.
        return ActivationResult(error = (result).error)
    }
}
