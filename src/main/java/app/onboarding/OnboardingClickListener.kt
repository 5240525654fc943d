package app.onboarding

import android.view.View
import com.lorvorio.g3player.ui.onboarding.OnboardingActivity

/** Botões do onboarding: 0 avançar para os termos, 1 recusar (sai do app), 2 aceitar (segue). */
class OnboardingClickListener(private val activity: OnboardingActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.slidePages(activity.welcomePage, activity.termsPage, false)
                activity.findViewById<View>(com.lorvorio.g3player.R.id.btnAccept).requestFocus()
            }
            1 -> {
                activity.setResult(android.app.Activity.RESULT_CANCELED)
                activity.finishAffinity()
            }
            else -> {
                activity.setResult(android.app.Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
