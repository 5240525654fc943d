package com.lorvorio.g3player.data.model

/** Estado do vínculo da TV. */
data class TvLinkCodeResponse(
    val success: Boolean = false,
    val estado: String? = null,
    val painel: String? = null,
    val message: String? = null
)
