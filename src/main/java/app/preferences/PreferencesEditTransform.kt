package app.preferences

import androidx.datastore.preferences.core.Preferences

class PreferencesEditTransform(private val item: Preferences, private val transform: suspend (Preferences) -> Preferences) {
    suspend operator fun invoke(): Preferences {
        val copy: Preferences = transform.invoke(item);
        // The result is handed on frozen, as a read-only copy.
        return copy.toPreferences();
    }
}
