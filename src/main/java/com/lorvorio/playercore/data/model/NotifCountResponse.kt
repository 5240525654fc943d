package com.lorvorio.playercore.data.model

/** notifications.php?action=count: número de avisos ainda não lidos. */
data class NotifCountResponse(
    val success: Boolean = false,
    val count: Int = 0
)
