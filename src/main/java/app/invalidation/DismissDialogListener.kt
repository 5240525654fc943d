package app.invalidation

import android.widget.Toast
import app.prefs.AdultCategoryFilter
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity

/**
 * PIN dialog callback; [kind] tells what [first] and [second] are.
 * Kind 6: the PIN typed for a protected profile ([first] = Profile, [second] = the selector).
 */
class DismissDialogListener(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : (String) -> Unit {

    override fun invoke(pin: String) {
        when (kind) {
            6 -> {
                val profile = first as Profile
                val activity = second as ProfileSelectorActivity
                // The profile keeps only the SHA-256 of its PIN, as the wizard stored it.
                if (AdultCategoryFilter.sha256Hex(pin) == profile.pinHash) {
                    activity.selectProfile(profile)
                } else {
                    Toast.makeText(activity, "PIN incorreto", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
