/*
 * Reply carrying a notification list; defaults are false and null.
 */
package com.lorvorio.playercore.data.model

data class NotificationsResponse(
    val success: Boolean = false,
    val notifications: List<AppNotification>? = null
)
