/*
 * Reacts to edits on one of two screens, chosen by kind: kind 1 mirrors a profile name into the
 * wizard's buffer, and kind 2 drives a debounced search. Only afterTextChanged does any work,
 * casting the target to the activity that the kind expects.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.search.SearchDebouncer
import com.lorvorio.playercore.ui.profile.ProfileWizardActivity
import com.lorvorio.playercore.ui.search.SearchActivity
import kotlinx.coroutines.launch

class MultiTextWatcher(private val target: KeyEvent.Callback, private val kind: Int) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        val any: KeyEvent.Callback = this.target
        when (this.kind) {
            // Kind 0 (a SearchView's own watcher) does nothing here.
            0 -> {
                return
            }
            1 -> {
                val editText: ProfileWizardActivity = any as ProfileWizardActivity
                editText.nameBuffer.clear()
                val txt = editable?.toString() ?: ""
                // Keeps at most the first 30 characters and hides any earlier name error as soon
                // as the user types.
                editText.nameBuffer.append(txt.take(30))
                editText.wizardNameError.visibility = View.GONE
                return
            }
            2 -> {
                val trim = editable?.toString()?.trim()?.toString() ?: ""
                val activity: SearchActivity = any as SearchActivity
                activity.btnClear.visibility = if (trim.length > 0) View.VISIBLE else View.GONE
                // Cancelling first means only the job launched for the latest text survives;
                // trimmed text shorter than 2 characters, such as " a ", shows the empty-state
                // prompt instead of searching.
                activity.searchJob?.cancel()
                if (trim.length < 2) {
                    activity.showEmptyState("Busque por qualquer conteúdo", "Digite o nome de um canal, filme ou série")
                } else {
                    activity.searchJob = activity.lifecycleScope.launch {
                        SearchDebouncer(activity, trim).run()
                    }
                }
                return
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) = Unit

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) = Unit
}
