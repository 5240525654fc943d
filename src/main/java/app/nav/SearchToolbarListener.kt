/*
 * Handles clicks on the search screen's toolbar controls. The constructor's type code picks the
 * action: 0 closes the activity, 1 clears the search text and refocuses the field, and any other
 * value forces the soft keyboard open.
 */
package app.nav

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.lorvorio.playercore.ui.search.SearchActivity

class SearchToolbarListener(
    private val activity: SearchActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> activity.finish()
            1 -> {
                activity.searchInput.text.clear()
                activity.searchInput.requestFocus()
            }
            else -> {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
                imm.showSoftInput(activity.searchInput, InputMethodManager.SHOW_FORCED)
            }
        }
    }
}
