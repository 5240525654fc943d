/*
 * Requests the series categories from an Xtream-Codes server and turns each returned entry into a
 * Category.
 */
package app.repository

import android.net.Uri
import com.lorvorio.playercore.data.model.Category
import app.repository.ContentFetcher.fetchList
import app.repository.ContentFetcher.parseCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Carrega as categorias de séries (get_series_categories).
 *
 * @param url endereço do servidor Xtream-Codes
 */
suspend fun getSeriesCategories(url: String, username: String, password: String): List<Category> = withContext(Dispatchers.IO) {
    val base = if (url.startsWith("http")) url else "http://$url"
    // Username and password are URL-encoded so characters like & or spaces cannot break the query
    // string.
    val apiUrl = "$base/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_series_categories"
    // Each entry is parsed with type "series" and its index; a null from fetchList yields an empty
    // list.
    fetchList(apiUrl)?.mapIndexed { i, m -> parseCategory(m, "series", i) } ?: emptyList()
}
