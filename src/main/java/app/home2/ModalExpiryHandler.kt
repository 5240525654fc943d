/*
 * Builds a callback that stores the given date under expiry_modal_date and then launches a
 * coroutine in the activity's lifecycle scope to show pending modals.
 */
package app.home2

import android.content.SharedPreferences
import com.lorvorio.g3player.ui.home.HomeActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

fun modalExpiryHandler(
    modalsPrefs: SharedPreferences,
    date: String,
    activity: HomeActivity
): () -> Unit {
    return {
        modalsPrefs.edit().putString("expiry_modal_date", date).apply()
        val scope = activity.lifecycleScope
        scope.launch {
            showPendingModals(activity)
        }
    }
}
