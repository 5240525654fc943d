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
            database.progressDao().wipe()
            database.seriesWatchStateDao().wipe()
            // Clear the settings stored for profile 0
            database.favoriteDao().deleteForProfile(0)
            // Clear settings for every stored profile
            database.profileDao().getAllProfiles().forEach { profile ->
                database.favoriteDao().deleteForProfile(profile.id)
            }
            database.channelDao().deleteAll()
            // Delete the entries of each stream type
            val categoryDao = database.categoryDao()
            listOf("live", "movie", "series").forEach { type ->
                categoryDao.deleteByStreamType(type)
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
