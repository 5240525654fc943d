/*
 * Takes a PIN the user just entered and opens a second PIN dialog, whose title and prompt depend
 * on mode. The dialog gets a PinFlowHandler that holds the first PIN and the activity.
 */
package app.parental

import com.lorvorio.playercore.ui.parental.ParentalControlActivity

class PinPromptLambda(private val activity: ParentalControlActivity, private val mode: Int) : (String) -> Unit {
    override fun invoke(p1: String) {
        val pin = p1
        val parental = activity
        // Modes map to PinFlowHandler modes as follows: 0 gives 0, 1 gives 2, and any other value
        // gives 3, so handler mode 1 is never produced here.
        when (mode) {
            0 -> {
                val handler = PinFlowHandler(pin, parental, 0)
                parental.showPinDialog("Confirmar Novo PIN", "Digite o novo PIN novamente", handler)
            }
            1 -> {
                val handler = PinFlowHandler(pin, parental, 2)
                parental.showPinDialog("Confirmar PIN", "Confirme o PIN", handler)
            }
            else -> {
                val handler = PinFlowHandler(pin, parental, 3)
                parental.showPinDialog("Confirmar PIN", "Digite o PIN novamente para confirmar", handler)
            }
        }
    }
}
