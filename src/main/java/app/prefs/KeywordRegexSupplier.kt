/*
 * Compiles, on each call, a case-insensitive regex that alternates the entries of one
 * ContentFilters list chosen by kind.
 */
package app.prefs

class KeywordRegexSupplier(private val kind: Int) : () -> Regex {

    /**
     * Kind 0 quotes each keyword so it matches anywhere; the other kinds add word boundaries, with
     * Unicode classes so accented letters count as word characters.
     */
    override fun invoke(): Regex = when (kind) {
        0 -> Regex("(?iu)${ContentFilters.kidsKeywords.joinToString("|") { ValueMapper.quoteFormatter(it) as CharSequence }}")
        1 -> Regex("(?iuU)${ContentFilters.exceptionNames.joinToString("|") { ValueMapper.wordQuoteFormatter(it) as CharSequence }}")
        else -> Regex("(?iuU)${ContentFilters.kidsTitles.joinToString("|") { ValueMapper.wordQuoteFormatter(it) as CharSequence }}")
    }

    companion object {
        @JvmField val titleRegexSupplier = KeywordRegexSupplier(0)
        @JvmField val tagRegexSupplier = KeywordRegexSupplier(1)
        @JvmField val wordRegexSupplier = KeywordRegexSupplier(2)
    }
}
