package app.home2

import com.lorvorio.g3player.G3App

/** The profile's favourite stream ids on the current list, of every type. */
object FavoritesStore {
    suspend fun loadFavoriteIds(profileId: Int): Set<Int> {
        val app = G3App.current()
        val dao = app.database.favoriteDao()
        return listOf("live", "movie", "series").flatMap { dao.getFavoriteIds(profileId, app.serverKey, it) }.toSet()
    }
}
