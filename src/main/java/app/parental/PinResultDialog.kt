/*
 * Refreshes the parental-control status and then tells the user, in a single OK dialog, whether
 * the saved PIN also reached the remote panel or was kept only on the device.
 */
package app.parental

import androidx.appcompat.app.AlertDialog
import com.lorvorio.g3player.R
import com.lorvorio.playercore.ui.parental.ParentalControlActivity

fun showPinResult(
    activity: ParentalControlActivity,
    success: Boolean
) {
    // The status is refreshed first whatever the outcome, since both messages say the PIN was
    // stored on the device.
    activity.refreshStatus()

    val alertDialogBuilder =
        AlertDialog.Builder(
            activity,
            R.style.SettingsConfirmDialogTheme
        )

    if (success) {

        alertDialogBuilder.setTitle(
            "PIN salvo com sucesso!"
        )

        alertDialogBuilder.setMessage(
            "Seu PIN foi configurado e sincronizado com o painel."
        )

    } else {

        alertDialogBuilder.setTitle(
            "PIN salvo localmente"
        )

        alertDialogBuilder.setMessage(
            "O PIN foi salvo no dispositivo. Não foi possível sincronizar com o painel agora — será sincronizado na próxima conexão."
        )
    }

    alertDialogBuilder.setPositiveButton(
        "OK",
        null
    )

    alertDialogBuilder.show()
}
