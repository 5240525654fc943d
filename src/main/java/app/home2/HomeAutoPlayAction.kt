package app.home2

import androidx.lifecycle.lifecycleScope
import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.AppModal
import kotlinx.coroutines.launch

// Acción diferida: al invocarse lanza ShowModalChain en el lifecycleScope de la actividad.
internal class HomeAutoPlayAction(
    private val activity: HomeActivity,
    private val modals: List<AppModal>,
    private val position: Int,
    private val modal: AppModal
) : () -> Unit {
    override operator fun invoke() {
        // Launching in the activity's lifecycleScope ties ShowModalChain to the activity, so it is
        // cancelled when the activity is destroyed.
        activity.lifecycleScope.launch {
            showModalChain(activity, modals, position, modal)
        }
    }
}
