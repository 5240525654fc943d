package activation.tasks

import com.lorvorio.g3player.ui.activation.ActivationActivity

/**
 * Posted to the terms ScrollView once the terms request ends: kind 4 after the text arrived
 * (back to the top), kind 5 after a failure (shows the error). Both recompute the read progress.
 */
class DismissDialogListener(private val activity: ActivationActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 4) {
            activity.termsScrollView.scrollTo(0, 0)
        } else {
            activity.termsContentText.text = "Não foi possível carregar os termos. Verifique a internet e tente novamente."
        }
        activity.updateTermsProgress()
    }
}
