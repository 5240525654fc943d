/*
 * Holds one server entry: required host, credential and m3u strings, plus nullable display name,
 * expiry, type and list-active flag.
 */
package com.lorvorio.g3player.data.model

data class IptvServer(
    val servidor: String,
    val nome_exibicao: String?,
    val dns: String,
    val usuario: String,
    val senha: String,
    val m3u: String,
    val vencimento_sub: String?,
    val tipo: String?,
    val lista_ativa: Int?
)
