package com.lorvorio.playercore.data.model

/**
 * One list the user can choose between. key identifies it; expiresAt is the panel's date text, or
 * null when the list has no expiry.
 */
data class ServerChoice(
    val key: String,
    val name: String,
    val expiresAt: String? = null
)
