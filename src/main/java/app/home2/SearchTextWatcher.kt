/*
 * Watches the search field and, in the live section only, starts a search coroutine on each text
 * change.
 */
package app.home2

import android.text.Editable
import android.text.TextWatcher
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class SearchTextWatcher(
    private val activity: HomeActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only filter in live mode
        if (activity.currentSection != "live") return
        // Cancelling the shared sectionJob first means a new edit replaces any earlier pending
        // search instead of running alongside it.
        activity.sectionJob?.cancel()
        activity.sectionJob = activity.lifecycleScope.launch {
            searchDebounceCoroutine(activity, s)
        }
    }
}
