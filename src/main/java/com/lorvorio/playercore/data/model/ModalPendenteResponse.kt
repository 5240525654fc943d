/*
 * Reply holding pending modals; defaults are false and a null list.
 */
package com.lorvorio.playercore.data.model

data class ModalPendenteResponse(
    val success: Boolean = false,
    val modais: List<AppModal>? = null
)
