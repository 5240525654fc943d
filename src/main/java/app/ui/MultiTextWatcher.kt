package app.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.SearchView
import app.scope.ActivityScopes
import app.search.SearchDebouncer
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import com.lorvorio.playercore.ui.search.SearchActivity
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch

/**
 * kind picks both the expected target type and the action. A target of another type fails the cast
 * with ClassCastException.
 */
class MultiTextWatcher(private val target: KeyEvent.Callback, private val kind: Int) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        val any: KeyEvent.Callback = this.target
        when (this.kind) {
            // Kind 0 does its work in onTextChanged instead.
            0 -> {
                return
            }
            1 -> {
                val editText: ProfileWizardActivity = any as ProfileWizardActivity
                // Cleared first so the buffer holds only the current text, cut to its first 30
                // characters.
                editText.nameBuffer.clear()
                val txt = editable?.toString() ?: ""
                editText.nameBuffer.append(txt.take(30))
                // Any edit hides the name error.
                editText.wizardNameError.visibility = View.GONE
                return
            }
            2 -> {
                val trim = editable?.toString()?.trim()?.toString() ?: ""
                val activity: SearchActivity = any as SearchActivity
                // The clear button shows for any non-blank text, even below the search minimum.
                activity.btnClear.visibility = if (trim.length > 0) View.VISIBLE else View.GONE
                // Cancels the previous search so only the latest text runs. Text under 2
                // characters after trimming shows the empty state and starts no search.
                activity.searchJob?.cancel()
                if (trim.length < 2) {
                    activity.showEmptyState("Busque por qualquer conteúdo", "Digite o nome de um canal, filme ou série")
                } else {
                    activity.searchJob = ActivityScopes.lifecycleScope(activity).launch {
                        SearchDebouncer(activity, trim).run()
                    }
                }
                return
            }
            else -> {
                val view: TextInputLayout = any as TextInputLayout
                view.u(!view.A0, false)
                if (view.l) {
                    view.n(editable)
                }
                if (view.t) {
                    view.v(editable)
                    return
                }
                return
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) = Unit

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        val any: KeyEvent.Callback = this.target
        // Only kind 0 acts here, and other kinds ignore this call.
        when (this.kind) {
            0 -> {
                val obj: SearchView = any as SearchView
                obj.W = obj.q.text
                val isEmpty = TextUtils.isEmpty(obj.W)
                obj.x(!isEmpty)
                var visibility = View.GONE
                if (obj.V && !obj.O && isEmpty) {
                    obj.v.visibility = View.GONE
                    visibility = View.VISIBLE
                }
                obj.x.visibility = visibility
                obj.t()
                obj.w()
                charSequence.toString()
            }
        }
    }
}
