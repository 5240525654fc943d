package app.prefs

import com.lorvorio.playercore.data.db.AppDatabase
import java.security.MessageDigest

/**
 * Filtragem de conteúdo para adultos.
 *
 * Responsável por:
 *  - Hash SHA-256 do PIN parental
 *  - Filtragem de categorias adultas por nome (regex + keywords)
 */
object AdultCategoryFilter {

    // ── Detecção de categoria adulta ────────────────────────────────────────────

    private val placeholderPattern = Regex("\\bxxx\\b")
    private val adultAgePattern    = Regex("(?<!\\d)18\\s*\\+|\\+\\s*18(?!\\d)")
    private val eroticPattern      = Regex("\\ber[oó]ti[ck]")

    fun isAdultCategory(categoryName: String): Boolean {
        val name = categoryName.trim().lowercase()
        return placeholderPattern.containsMatchIn(name) ||
               adultAgePattern.containsMatchIn(name) ||
               name.contains("porno") ||
               name.contains("pornô") ||
               name.contains("hentai") ||
               name.contains("onlyfans") ||
               name.contains("\\badulto[s]?\\b".toRegex()) ||
               name.contains("brasileirinhas") ||
               name.contains("bella da semana") ||
               eroticPattern.containsMatchIn(name)
    }

    /**
     * Consulta o banco de dados e devolve todos os IDs de categoria
     * cujo nome é reconhecido como conteúdo adulto.
     */
    suspend fun filterCategoryIds(database: AppDatabase): Set<String> =
        database.categoryDao().getAll()
            .filter { isAdultCategory(it.categoryName) }
            .map { it.categoryId }
            .toSet()

    // ── PIN parental ────────────────────────────────────────────────────────────

    /** Retorna o hash SHA-256 do PIN em forma de string hexadecimal. */
    fun sha256Hex(pin: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(pin.toByteArray(Charsets.UTF_8))
            .joinToString("") { ValueMapper.hexByteFormatter(it) as CharSequence }
}
