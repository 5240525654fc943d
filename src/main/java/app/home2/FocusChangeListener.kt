/*
 * Reacts to focus changes, and kind decides what the untyped target is cast to. Kind 0 hides the
 * keyboard and stops keyboard-on-focus when an EditText loses focus. Kinds 1 to 4 scale a card,
 * and kinds 1, 2 and 4 also toggle a focus border. Kind 5 toggles a text field's end icon, and any
 * other kind closes a dropdown. A kind that does not match the target's real type fails the cast
 * at the first focus change.
 */
package app.home2

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.favorites.ChannelViewHolder
import app.profile.AddProfileViewHolder
import app.recommend.ChannelCardViewHolder
import com.lorvorio.g3player.ui.home.HomeActivity
import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout

class FocusChangeListener(
    private val kind: Int,
    private val target: Any
) : View.OnFocusChangeListener {
    // kind selects which type of target this listener reacts for
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val inputMethodManager = target as InputMethodManager
                // Only losing focus acts here; showing the keyboard again is left to
                // ConfirmKeyListener kind 0, which restores showSoftInputOnFocus.
                if (!hasFocus) {
                    val editText = view as EditText
                    editText.showSoftInputOnFocus = false
                    inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
                }
            }
            1 -> {
                val holder = target as ChannelViewHolder
                // GONE rather than INVISIBLE means the border takes no layout space while
                // unfocused.
                val visibility = if (hasFocus) View.VISIBLE else View.GONE
                holder.focusBorder.visibility = visibility
                // A focused card grows to 112% over 120 ms and goes back to 100% when focus
                // leaves.
                val scale = if (hasFocus) 1.12f else 1.0f
                holder.itemView.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
            }
            2 -> {
                val holder = target as app.adapters.HistoryVodViewHolder
                val visibility = if (hasFocus) View.VISIBLE else View.GONE
                holder.focusBorder.visibility = visibility
                val scale = if (hasFocus) 1.12f else 1.0f
                holder.itemView.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
            }
            3 -> {
                val holder = target as AddProfileViewHolder
                // No border here, only a slightly slower 160 ms scale.
                holder.itemView.animate()
                        .scaleX(if (hasFocus) 1.12f else 1.0f)
                        .scaleY(if (hasFocus) 1.12f else 1.0f)
                        .setDuration(160L)
                        .start()
            }
            4 -> {
                val holder = target as ChannelCardViewHolder
                val visibility = if (hasFocus) View.VISIBLE else View.GONE
                holder.focusBorder.visibility = visibility
                val scale = if (hasFocus) 1.08f else 1.0f
                // Unlike kinds 1 and 2, this scales the view passed in rather than
                // holder.itemView, and only to 108%.
                view.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
                // The selected state follows focus, so selector drawables on selectionView match
                // the border.
                holder.selectionView.isSelected = hasFocus
            }
            // Kind 5: the clear-text end icon shows only while the field has focus and text.
            5 -> {
                val layout = target as TextInputLayout
                // A null editText counts as empty text, so the icon stays hidden.
                layout.isEndIconVisible = hasFocus && !layout.editText?.text.isNullOrEmpty()
            }
            // Other kinds: a dropdown field closes its popup when it loses focus.
            else -> {
                val field = target as AutoCompleteTextView
                if (!hasFocus) {
                    // Only the loss of focus matters here; gaining focus does not open the popup.
                    field.dismissDropDown()
                }
            }
        }
    }
}
