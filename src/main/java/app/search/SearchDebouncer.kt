package app.search

import com.lorvorio.playercore.ui.search.SearchActivity
import kotlinx.coroutines.delay

internal class SearchDebouncer(
    private val activity: SearchActivity,
    private val query: String
) {
    suspend fun run() {
        // Wait for typing to settle before searching
        delay(300)
        // A job cancelled during the delay never reaches this call.
        activity.runSearch(query)
    }
}
