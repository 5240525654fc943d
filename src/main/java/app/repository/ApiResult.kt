package app.repository

/** Resultado da verificação de uma lista: [ListHealthOk], [Idle], [Expired] ou [Offline]. */
abstract class ApiResult
