package com.lorvorio.g3player.data.model

/** Resposta do registro de código da TV (vários campos opcionais conforme sucesso/erro) */
data class TvCodeRegisterResponse(
    val success: Boolean,
    val valid: Boolean = false,
    val panel_name: String? = null,
    val display_name: String? = null,
    val message: String? = null,
    val expired: Boolean = false
)
