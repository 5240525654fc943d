/*
 * One program-guide entry: a title with start and end timestamps.
 */
package com.lorvorio.playercore.data.model

data class EpgProgram(
    val title: String,
    val startTime: Long,
    val endTime: Long
)
