/*
 * Handles confirm-key presses on a view, and kind chooses the behaviour. Kind 0 casts target to an
 * InputMethodManager and opens the soft keyboard for the EditText. Any other kind casts target to
 * a Dialog and dismisses it. Only the key-down action counts, so each press acts once.
 */
package app.home2

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.lorvorio.g3player.ui.home.HomeActivity

class ConfirmKeyListener(
    private val kind: Int,
    private val target: Any
) : View.OnKeyListener {
    // Key codes 23, 66 and 160 are DPAD_CENTER, ENTER and NUMPAD_ENTER
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean = when (kind) {
        0 -> {
            val inputMethodManager = target as InputMethodManager
            // Action 0 is ACTION_DOWN, so the matching key-up falls through to false and is left
            // unconsumed.
            val isConfirmKey = event.action == 0 && (
                keyCode == 23 ||
                    keyCode == 66 ||
                    keyCode == 160
                )
            if (isConfirmKey) {
                val editText = view as EditText
                // Turns keyboard-on-focus back on, which FocusChangeListener kind 0 switches off
                // when the field loses focus.
                editText.showSoftInputOnFocus = true
                inputMethodManager.showSoftInput(editText, 1)
                true
            } else {
                false
            }
        }
        else -> {
            val dialog = target as Dialog
            // Unlike kind 0, NUMPAD_ENTER (160) does not dismiss the dialog.
            val isConfirmKey = event.action == 0 && (
                keyCode == 23 ||
                    keyCode == 66
                )
            if (isConfirmKey) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }
    }
}
