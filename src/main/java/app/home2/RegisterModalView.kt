/*
 * Reports to the API that a modal was shown for a device and session, sending action
 * "registrar_exibicao", the modal id and comunicado_id.
 */
package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity
import com.lorvorio.playercore.data.model.AppModal

internal suspend fun registerModalView(
    ctx: HomeActivity,
    deviceId: String,
    session: String,
    modal: AppModal
) = HomeActivity.buildApi(ctx).registrarExibicao(deviceId, session, "registrar_exibicao", modal.id, modal.comunicado_id)
