/*
 * Waits 300 ms, then passes the editable's text, or an empty string for null, to the home search.
 */
package app.home2

import android.text.Editable
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.delay

class DebouncedSearchTask(
    private val activity: HomeActivity,
    private val query: Editable?
) {
    suspend fun run() {
        delay(300)
        HomeActivity.applySearchQuery(activity, query?.toString().orEmpty())
    }
}
