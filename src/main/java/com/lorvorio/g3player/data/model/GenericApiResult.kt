package com.lorvorio.g3player.data.model

/**
 * Shared result for simple calls. Every field is optional, and message and mensagem are kept as
 * separate fields.
 */
data class GenericApiResult(
    val success: Boolean? = null,
    val status: String? = null,
    val message: String? = null,
    val mensagem: String? = null
)
