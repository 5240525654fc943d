package com.lorvorio.g3player.data.model

/**
 * Token creation result; apart from success, every field is nullable, so absent keys arrive as
 * null.
 */
data class ActivationTokenResponse(
    val success: Boolean,
    val token: String?,
    val url: String?,
    val short: String?,
    val expires_in: Int?,
    val message: String?
)
