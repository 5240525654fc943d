/*
 * Reply carrying a count, with defaults of false and zero.
 */
package com.lorvorio.playercore.data.model

data class NotifCountResponse(
    val success: Boolean = false,
    val count: Int = 0
)
