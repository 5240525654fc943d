/*
 * Models the server-list reply: a status string, optional greeting, plan, new-notification count,
 * message and an optional list of IptvServer entries.
 */
package com.lorvorio.g3player.data.model

/**
 * The three ai flags default to 1, and device_key and the card images default to null, when the
 * constructor omits them.
 */
data class ServerListResponse(
    val status: String,
    val saudacao: String?,
    val plano: String?,
    val notificacoes_novas: Int?,
    val listas: List<IptvServer>?,
    val mensagem: String?,
    val device_key: String? = null,
    val ai_gemini_enabled: Int? = 1,
    val ai_openai_enabled: Int? = 1,
    val ai_deepseek_enabled: Int? = 1,
    val card_live_image: String? = null,
    val card_movies_image: String? = null,
    val card_series_image: String? = null
)
