/*
 * Waits 300 ms, then applies the text as the search query; null text is sent as empty.
 */
package app.home2

import android.text.Editable

import com.lorvorio.g3player.ui.home.HomeActivity

import kotlinx.coroutines.delay

suspend fun searchDebounceCoroutine(activity: HomeActivity, s: Editable?) {
    delay(300)
    activity.mainApplySearchQuery(s?.toString() ?: "")
}
