package app.work2

import android.view.View
import com.lorvorio.g3player.ui.onboarding.OnboardingActivity

/** Fim do deslize: esconde a página que saiu da tela e devolve a sua posição. */
class SlideEndListener(
    private val view: View,
    private val forward: Boolean,
    private val activity: OnboardingActivity
) : Runnable {
    override fun run() {
        view.visibility = View.GONE
        view.translationX = 0f
        // Voltando para a página de boas-vindas, o foco volta ao botão Avançar.
        if (forward && !activity.isFinishing) {
            activity.findViewById<View>(com.lorvorio.g3player.R.id.btnAdvance).requestFocus()
        }
    }
}
