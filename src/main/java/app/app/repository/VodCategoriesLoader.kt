/*
 * Fetches the movie categories with get_vod_categories and turns each entry into a Category of
 * type movie. A null response gives an empty list.
 */
package app.repository

import android.net.Uri
import com.lorvorio.playercore.data.model.Category

class VodCategoriesLoader(
    private val server: String,
    private val username: String,
    private val password: String
) {
    suspend operator fun invoke(): List<Category> {
        val base = if (server.startsWith("http")) server else "http://$server"
        val url = "$base/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_vod_categories"
        val list = ContentFetcher.fetchList(url) ?: emptyList<Any?>()
        // The index passed along is each item's zero-based position in the server's list.
        return list.mapIndexed { index, item -> ContentFetcher.parseCategory(item as Map<String, Any?>, "movie", index) }
    }
}
