/*
 * Exposes the category id set from AdultCategoryFilter as a suspend call that takes the database.
 */
package app.playback

import app.prefs.AdultCategoryFilter
import com.lorvorio.playercore.data.db.AppDatabase

class LoadChannelSetLambda(
    private val database: AppDatabase
) {

    suspend operator fun invoke(): Set<String> {
        return AdultCategoryFilter.filterCategoryIds(database)
    }
}
