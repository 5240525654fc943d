/*
 * Applies an edit to a mutable copy of a preferences snapshot and returns that copy, leaving the
 * source snapshot unchanged.
 */
package app.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class PreferencesSnapshotTransform(private val transform: suspend (MutablePreferences) -> Unit) {
    suspend operator fun invoke(source: Preferences): MutablePreferences {
        val copy: MutablePreferences = source.toMutablePreferences();
        transform.invoke(copy);
        return copy;
    }
}
