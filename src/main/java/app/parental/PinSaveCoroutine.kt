package app.parental

import com.lorvorio.playercore.ui.parental.ParentalControlActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Stores the PIN, then reports on the main thread whether it reached the panel.
suspend fun savePin(
    activity: ParentalControlActivity,
    pin: String
) {

    val result =
        savePinCoroutine(activity, pin)

    // syncPin runs on the caller's dispatcher. Only the dialog moves to Main.
    withContext(Dispatchers.Main) {

        showPinResult(
            activity,
            result
        )
    }
}
