/*
 * Checks the series in the continue-watching list for the given type and query, using the saved
 * server credentials. Progress rows are grouped by series id and handed to SeriesUpdateChecker,
 * which reports whether any group's check returned true.
 */
package app.portal.sync

import app.prefs.PreferencesProvider
import app.status.AppHolder
import app.text.StringUtils
import kotlinx.coroutines.sync.Semaphore

class SeriesProgressSync(private val type: Int, private val query: String) {

    suspend fun sync(): Boolean {
        val app = AppHolder.app
        val prefs = PreferencesProvider.Preferences.getPreferences(app)
        val server = prefs.getString("server_dns", "") ?: ""
        val user = prefs.getString("server_user", "") ?: ""
        val password = prefs.getString("server_pass", "") ?: ""
        
        // A blank server or user skips the check; the password may be blank.
        if (StringUtils.isBlank(server) || StringUtils.isBlank(user)) return false
        
        val progressDao = app.database.progressDao()
        val continueWatching = progressDao.getContinueWatching(type, query)
        // Rows without a positive series id are left out.
        val seriesGroups = continueWatching
            .filter { it.seriesId > 0 }
            .groupBy { it.seriesId }

        // Keep the per-series cache bounded
        if (ProgressRepository.cache.size > 512) ProgressRepository.cache.clear()

        // Three permits, shared by all series checks of this run.
        val limiter = Semaphore(3)

        return SeriesUpdateChecker(
            seriesGroups, type, query, limiter,
            app, server, user, password
        ).check()
    }
}
