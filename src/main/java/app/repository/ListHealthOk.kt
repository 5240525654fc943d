package app.repository

/** A lista respondeu e o acesso está ativo. */
object ListHealthOk : ApiResult()
