/*
 * Carries a terms-acceptance result: submitted defaults to false, and the timestamp, device label
 * and name may be null.
 */
package com.lorvorio.g3player.data.model

data class TermsAcceptanceInfo(
    val success: Boolean,
    val accepted: Boolean,
    val submitted: Boolean = false,
    val accepted_at: String?,
    val accepted_at_human: String?,
    val device_label: String?,
    val nome: String?
)
