package com.lorvorio.playercore.data.model

/**
 * Movie details from get_vod_info. Missing text fields come back empty; the container extension
 * defaults to mp4.
 */
data class VodInfo(
    val name: String,
    val coverUrl: String,
    val plot: String,
    val genre: String,
    val rating: String,
    val cast: String,
    val director: String,
    val duration: String,
    val releaseDate: String,
    val containerExtension: String = "mp4"
)
