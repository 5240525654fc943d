package com.lorvorio.g3player.data.model

/**
 * Estado do código exibido na tela da TV.
 */
data class TvScreenCodeStatus(
    val success: Boolean = false,
    val estado: String? = null,
    val panel_name: String? = null,
    val display_name: String? = null,
    val message: String? = null
)
