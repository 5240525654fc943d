/*
 * Handles IME editor actions for one of two screens, chosen by mode. Mode 0 confirms the name on
 * the profile wizard, and any other mode hides the soft keyboard on the search screen. Returning
 * true consumes the action, while false lets the text view apply its default handling.
 */
package app.profile

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.base.BaseActivity
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import com.lorvorio.playercore.ui.search.SearchActivity

class EditorActionListener(
    private val host: BaseActivity,
    private val mode: Int,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
        when (mode) {
            0 -> {
                // The host must be a ProfileWizardActivity in this mode, otherwise the cast throws
                // ClassCastException.
                val activity = host as ProfileWizardActivity
                return if (i == EditorInfo.IME_ACTION_NEXT || i == EditorInfo.IME_ACTION_DONE) {
                    activity.confirmName()
                    true
                } else false
            }
            else -> {
                val activity = host as SearchActivity
                // Accepts either the IME search action or any key event carrying Enter, whether
                // the key is going down or up.
                if (i == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0)
                    return true
                }
                return false
            }
        }
    }
}
