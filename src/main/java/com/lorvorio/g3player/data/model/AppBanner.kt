package com.lorvorio.g3player.data.model

/**
 * Single banner. Its link, order and duration fall back to null, 0 and 5.
 */
data class AppBanner(
    val id: Int,
    val imagem_url: String,
    val link_url: String? = null,
    val ordem: Int = 0,
    val duracao_seg: Int = 5
)
