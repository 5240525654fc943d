/*
 * Wraps AdultCategoryFilter.filterCategoryIds on the held database as one suspend call that
 * returns its result.
 */
package app.search

import com.lorvorio.playercore.data.db.AppDatabase
import app.prefs.AdultCategoryFilter

internal class DatabaseInitializer(private val database: AppDatabase) {
    suspend fun run() = AdultCategoryFilter.filterCategoryIds(database)
}
