package app.prefs

/** Espera, em segundos, antes de cada nova verificação da lista (1ª, 2ª, 3ª em diante). */
object RetryDelays {
    @JvmField
    val seconds = intArrayOf(10, 30, 60)
}
