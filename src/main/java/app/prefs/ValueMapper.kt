/*
 * Maps one value by kind: bytes to hex pairs, text to lowercase or regex-quoted forms, episodes to
 * their season or episode number, and list lines to bullet form.
 */
package app.prefs

import com.lorvorio.playercore.data.model.Episode
import java.util.regex.Pattern

class ValueMapper(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (kind) {
        // toByte keeps the low eight bits and %02x prints a byte as unsigned, so 255 and -1 both
        // give "ff" and 10 gives "0a".
        0, 1, 7 -> String.format("%02x", (value as Number).toByte())
        2, 3, 4 -> transformText(value as String?)
        5 -> (value as Episode).seasonNumber
        6 -> (value as Episode).episodeNumber
        else -> transformText(value as String?)
    }

    private fun transformText(s: String?): CharSequence = when (kind) {
        2 -> (s ?: "").lowercase()
        3 -> Pattern.quote(s)
        4 -> "\\b" + Pattern.quote(s) + "\\b"
        // Troca o prefixo "- <hash hexadecimal>" da linha por um marcador
        else -> Pattern.compile("^(- )[0-9a-f]{7,} ").matcher(s).replaceAll("\u2022 ")
    }

    companion object {
        @JvmField val hexByteFormatter = ValueMapper(0)
        @JvmField val hexByteFormatterAlt = ValueMapper(1)
        @JvmField val lowercaseFormatter = ValueMapper(2)
        @JvmField val quoteFormatter = ValueMapper(3)
        @JvmField val wordQuoteFormatter = ValueMapper(4)
        @JvmField val seasonNumberSelector = ValueMapper(5)
        @JvmField val episodeNumberSelector = ValueMapper(6)
        @JvmField val hexByteFormatter3 = ValueMapper(7)
        @JvmField val stripBulletPrefix = ValueMapper(8)
    }
}
