/*
 * Holds one notification; prioridade defaults to media here, while AppModal defaults to alta.
 */
package com.lorvorio.playercore.data.model

data class AppNotification(
    val id: Int,
    val titulo: String,
    val mensagem: String,
    val tipo: String = "info",
    val prioridade: String = "media",
    val criado_em: String = ""
)
