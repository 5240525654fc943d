package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.AppModal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Registra a exibição do modal atual e avança para o próximo da sequência.
 */
internal suspend fun showModalChain(
    ctx: HomeActivity,

    modals: List<AppModal>,
    index: Int,
    modal: AppModal
) {
    // Any exception from device info or registration is swallowed, so the chain always moves on to
    // index + 1.
    try {
        val (deviceId, s) = HomeActivity.buildDeviceInfo(ctx)
        val session = s

        // Sem sessão: pula para o próximo
        if (session.isBlank()) {
            HomeActivity.showModalAt(ctx, modals, index + 1)
            // Returning here stops the shared advance below from running a second time.
            return
        }

        // Registra exibição no servidor
        withContext(Dispatchers.IO) {
            registerModalView(ctx, deviceId, session, modal)
        }
    } catch (e: Exception) {
        // Falha no registro não interrompe a sequência
    }
    // Avança para o próximo modal
    HomeActivity.showModalAt(ctx, modals, index + 1)
}
