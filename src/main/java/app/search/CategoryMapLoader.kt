/*
 * Reads every category from the database and keys it by categoryId. When two categories share an
 * id, the last one read wins.
 */
package app.search

import com.lorvorio.playercore.data.db.AppDatabase
import com.lorvorio.playercore.data.model.Category

internal class CategoryMapLoader(private val database: AppDatabase) {
    suspend fun load(): Map<String, Category> {
        val all = database.categoryDao().getAll()
        return all.associateBy { it.categoryId }
    }
}
