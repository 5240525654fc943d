package app.settings.actions

import com.lorvorio.g3player.ui.settings.SettingsActivity
import com.lorvorio.playercore.data.db.AppDatabase
import app.prefs.PreferencesProvider
import core.ServiceLocator

/**
 * Wipes the database tables, the cache directory and the in-memory caches,
 * then clears the shared preferences.
 * Returns true if the cleared preferences were committed successfully.
 */
class ClearDataCoroutine(
    private val activity: SettingsActivity, private val database: AppDatabase
) {
    /**
     * Preferences are always cleared. The result reports only that commit, not whether the data
     * wipe succeeded.
     */
    suspend fun run(): Boolean {
        // If any step throws, the remaining wipe steps are skipped, but the preferences below are
        // still cleared.
        try {
            database.trackDao().wipe()
            database.playlistDao().wipe()
            // Clear the settings stored for profile 0
            database.settingsDao().deleteForProfile(0)
            // Clear settings for every stored profile
            database.userDao().getAllProfiles().forEach { profile ->
                database.settingsDao().deleteForProfile(profile.id)
            }
            database.notificationDao().deleteAll()
            // Delete the entries of each stream type
            val modalDao = database.modalDao()
            listOf("live", "movie", "series").forEach { type ->
                modalDao.deleteByStreamType(type)
            }
            // Delete everything under the cache directory
            activity.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            // Clear the in-memory caches
            ServiceLocator.getInstance(activity).memoryCache?.clear()
            ServiceLocator.getInstance(activity).diskCache?.clear()
        } catch (_: Exception) {
            // Continue clearing preferences even if clearing the data fails
        }
        // commit() writes synchronously, so the returned Boolean reflects whether the write
        // succeeded.
        return PreferencesProvider.Preferences.of(activity).edit().clear().commit()
    }
}
