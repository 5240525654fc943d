package app.repository

/** O servidor da lista não respondeu. */
object Offline : ApiResult()
