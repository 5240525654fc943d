/*
 * After each edit, runs DebouncedSearchTask in the activity's lifecycle scope, except in the
 * "live" section. Any earlier sectionJob is cancelled before the new one is stored.
 */
package app.home2

import android.text.Editable
import android.text.TextWatcher
import com.lorvorio.g3player.ui.home.HomeActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class SearchTextWatcher2(private val activity: HomeActivity) : TextWatcher {

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(text: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun afterTextChanged(editable: Editable) {
        // In the live section the text change starts no search and leaves any running job alone.
        if (activity.currentSection == "live") return
        // Cancelling first stops the previous search from running alongside the new one, as far as
        // it honours cancellation.
        activity.sectionJob?.cancel()
        activity.sectionJob = activity.lifecycleScope.launch {
            DebouncedSearchTask(activity, editable).run()
        }
    }
}
