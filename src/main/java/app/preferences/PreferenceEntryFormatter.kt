/*
 * Formats one preference entry as an indented "name = value" line; a null value prints as null.
 */
package app.preferences

import androidx.datastore.preferences.core.Preferences

object PreferenceEntryFormatter : (Map.Entry<Preferences.Key<*>, Any?>) -> CharSequence {
    override fun invoke(entry: Map.Entry<Preferences.Key<*>, Any?>): CharSequence = "  ${entry.key.name} = ${entry.value}"
}
