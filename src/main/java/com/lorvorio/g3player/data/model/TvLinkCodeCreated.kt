package com.lorvorio.g3player.data.model

/** Resposta ao gerar código de vínculo. */
data class TvLinkCodeCreated(
    val success: Boolean = false,
    val code: String? = null,
    val expires_in_seconds: Int = 600,
    val automatico: Boolean = false,
    val tvs_vinculadas: Int = 0,
    val limite_automatico: Int = 0,
    val message: String? = null
)
