/*
 * Handles each step of creating or changing the parental PIN as a callback for the activity's PIN
 * dialog. Each instance is bound to an earlier value (currentPin) and a step kind. The change flow
 * starts at kind 1, which checks the stored hash and then opens a new dialog. The confirmation
 * kinds compare a second entry with the first and save it through ParentalControlActivity.savePin.
 */
package app.parental

import android.widget.Toast
import com.lorvorio.playercore.ui.parental.ParentalControlActivity

// kind: 0 confirms a new PIN, 1 checks the current PIN before a change,
// 2 retries a confirmation, any other value confirms during PIN creation.
class PinFlowHandler(
    private val currentPin: String,
    private val activity: ParentalControlActivity,
    private val kind: Int
) : (String) -> Unit {

    /**
     * The two-argument form always builds the kind 1 handler, which verifies the current PIN.
     */
    constructor(
        activity: ParentalControlActivity,
        currentPin: String
    ) : this(currentPin, activity, 1)

    override fun invoke(input: String) {

        when (kind) {

            0 -> {

                // Confirmation compares raw entries, so here currentPin holds the unhashed first
                // entry, unlike kind 1, where it holds the stored hash.
                if (currentPin == input) {

                    ParentalControlActivity.savePin(
                        activity,
                        currentPin
                    )

                } else {

                    Toast.makeText(
                        activity,
                        "PINs não coincidem. Tente novamente.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            1 -> {

                val hashedCurrent =
                    ParentalControlActivity.hashPin(input)

                if (hashedCurrent == currentPin) {

                    val callback =
                        PinPromptLambda(
                            activity,
                            0
                        )

                    // The callback for the next dialog is a PinPromptLambda of kind 0, so the new
                    // PIN passes through that object before any confirmation.
                    activity.showPinDialog(
                        "Novo PIN",
                        "Escolha um novo PIN de 4 dígitos",
                        callback
                    )

                } else {

                    Toast.makeText(
                        activity,
                        "PIN incorreto. Tente novamente.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            2 -> {

                if (currentPin == input) {

                    ParentalControlActivity.savePin(
                        activity,
                        currentPin
                    )

                } else {

                    Toast.makeText(
                        activity,
                        "PINs não coincidem.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {

                if (currentPin == input) {

                    ParentalControlActivity.savePin(
                        activity,
                        currentPin
                    )

                } else {

                    // On a mismatch during creation, the dialog is shown again with a kind 1
                    // PinPromptLambda, instead of the toast that the other confirmation kinds use.
                    val callback =
                        PinPromptLambda(
                            activity,
                            1
                        )

                    activity.showPinDialog(
                        "Criar PIN",
                        "PINs não coincidem. Tente novamente",
                        callback
                    )
                }
            }
        }
    }
}
