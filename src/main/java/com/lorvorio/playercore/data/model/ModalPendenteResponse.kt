package com.lorvorio.playercore.data.model

/** notifications.php?action=modal_pendente: avisos em janela que ainda não foram exibidos. */
data class ModalPendenteResponse(
    val success: Boolean = false,
    val modais: List<AppModal>? = null
)
