/*
 * Pairs a success flag with terms text; content defaults to an empty string.
 */
package com.lorvorio.g3player.data.model

data class TermsContentResponse(
    val success: Boolean,
    val content: String = ""
)
