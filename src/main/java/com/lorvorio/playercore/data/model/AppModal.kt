/*
 * Holds one modal message; by default tipo is info, prioridade alta, comunicado_id 0.
 */
package com.lorvorio.playercore.data.model

data class AppModal(
    val id: Int,
    val titulo: String,
    val mensagem: String,
    val tipo: String = "info",
    val prioridade: String = "alta",
    val comunicado_id: Int = 0
)
