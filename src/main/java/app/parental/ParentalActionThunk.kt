/*
 * Defers one of two lookups for a ParentalControlActivity behind a no-argument function. Kind 0
 * returns the device id, and every other kind returns the activity's preferences.
 */
package app.parental

import app.prefs.DeviceIds
import app.prefs.PreferencesProvider
import com.lorvorio.playercore.ui.parental.ParentalControlActivity

class ParentalActionThunk(
    private val activity: ParentalControlActivity,
    private val kind: Int
) : () -> Any? {

    override operator fun invoke(): Any? {
        return when (kind) {

            0 -> {
                DeviceIds.getDeviceId(activity)
            }

            else -> {
                PreferencesProvider.Preferences
                    .preferencesFor(activity)
            }
        }
    }
}
