/*
 * Returns the favorites of a category for the current serverKey as a List.
 */
package app.home2

import com.lorvorio.g3player.G3App

object FavoritesLoader {
    suspend fun execute(categoryId: Int) =
        G3App.DEFAULT_CONFIG.database.favoriteDao().getFavorites(categoryId, G3App.DEFAULT_CONFIG.serverKey).toList()
}
