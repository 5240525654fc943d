package com.lorvorio.g3player.data.model

/**
 * Resposta da criação de código exibido na tela da TV.
 */
data class TvScreenCodeResponse(
    val success: Boolean = false,
    val code: String? = null,
    val expires_in: Int = 0,
    val url: String? = null,
    val message: String? = null
)
