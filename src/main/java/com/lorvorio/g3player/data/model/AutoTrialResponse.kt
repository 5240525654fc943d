package com.lorvorio.g3player.data.model

/**
 * Automatic trial result. Only success is required; the other fields default to false or null when
 * absent.
 */
data class AutoTrialResponse(
    val success: Boolean,
    val valid: Boolean = false,
    val estado: String? = null,
    val message: String? = null,
    val panel_name: String? = null,
    val display_name: String? = null,
    val vence: String? = null
)
