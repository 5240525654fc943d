/*
 * Returns the category DAO's count for stream type "movie".
 */
package app.home2

import com.lorvorio.playercore.data.db.AppDatabase

suspend fun loadMovieCategories(database: AppDatabase) = database.categoryDao().countByStreamType("movie")
