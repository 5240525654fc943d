package com.lorvorio.playercore.data.model

/**
 * One list offered by ServerChooserActivity (extra_servers, as JSON). [key] identifies the list
 * in the per-profile default (default_server_profile_<id>) and is returned as extra_chosen_key.
 */
data class ServerChoice(
    val key: String,
    val name: String?,
    val expiresAt: String?
)
