package com.lorvorio.playercore.data.model

/** notifications.php (lista paginada). */
data class NotificationsResponse(
    val success: Boolean = false,
    val notifications: List<AppNotification>? = null
)
