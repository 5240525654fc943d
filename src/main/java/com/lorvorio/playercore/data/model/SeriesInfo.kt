/*
 * Plain holder for a series' details, its season numbers and its episode list.
 */
package com.lorvorio.playercore.data.model

data class SeriesInfo(
    val name: String,
    val cover: String,
    val plot: String,
    val genre: String,
    val rating: String,
    val cast: String,
    val director: String,
    val seasons: List<Int>,
    val episodes: List<Episode>
)
