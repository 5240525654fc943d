package app.preferences

/**
 * Indented "name = value" line per entry; a null value prints as null.
 */
object PreferenceEntryFormatter : (Map.Entry<Challenge, Any?>) -> CharSequence {
    override fun invoke(entry: Map.Entry<Challenge, Any?>): CharSequence = "  ${entry.key.name} = ${entry.value}"
}
