/*
 * Gives Java callers plain static calls for the kotlin.text extensions. Each wrapper passes its
 * arguments straight through and adds no logic of its own.
 */
package app.text

/** The string helpers that the app's Java and Kotlin code call, over kotlin.text. */
object StringUtils {
    @JvmStatic fun isBlank(s: CharSequence?): Boolean = s.isNullOrBlank()
    @JvmStatic fun x0(s: String?): Boolean = isBlank(s)
    /**
     * The declared type is CharSequence, so a Java caller that needs a String has to convert the
     * result.
     */
    @JvmStatic fun trim(s: String): CharSequence = s.trim()
    @JvmStatic fun startsWith(s: String, prefix: String, ignoreCase: Boolean): Boolean = s.startsWith(prefix, ignoreCase)
    @JvmStatic fun endsWith(s: String, suffix: String, ignoreCase: Boolean): Boolean = s.endsWith(suffix, ignoreCase)
    @JvmStatic fun contains(s: CharSequence, c: Char): Boolean = s.contains(c)
    @JvmStatic fun contains(s: CharSequence, other: CharSequence): Boolean = s.contains(other)
    @JvmStatic fun contains(s: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = s.contains(other, ignoreCase)
    @JvmStatic fun replace(s: String, old: String, new: String): String = s.replace(old, new)
    /** Note the order: the prefix comes first. */
    @JvmStatic fun removePrefix(prefix: String, s: String): String = s.removePrefix(prefix)
    /**
     * trimEndChar and trimTrailingChar give the same result: every trailing copy of c goes, so
     * "a//" with '/' gives "a" and a string made only of c becomes empty.
     */
    @JvmStatic fun trimEndChar(s: String, c: Char): String = s.trimEnd(c)
    @JvmStatic fun trimTrailingChar(s: String, c: Char): String = s.trimEnd(c)
}
