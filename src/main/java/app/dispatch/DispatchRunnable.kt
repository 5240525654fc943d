package app.dispatch

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import com.lorvorio.g3player.ui.servers.ServerListActivity
import com.lorvorio.playercore.ui.search.SearchActivity
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Job

/**
 * Runnable que executa, sobre `target`, uma entre várias ações escolhida por `kind`.
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any
) : Runnable {
    /**
     * Each kind casts target to a different type, so a target of the wrong type throws
     * ClassCastException. Kinds without a branch do nothing.
     */
    override fun run() {
        when (kind) {
            4 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    // ActivityCompat.recreate relaunches the activity on every API level.
                    ActivityCompat.recreate(activity)
                }
            }
            12 -> {
                val scope = target as Job
                scope.cancel()
            }
            13 -> {
                val serverListActivity = target as ServerListActivity
                serverListActivity.finish()
            }
            14 -> { // limpa o fundo do conteúdo, exceto nas telas com essas tags
                val layout = target as ViewGroup
                val group = layout.getChildAt(0)
                if (group != null) {
                    // Screens whose first child carries one of these tags keep their backgrounds.
                    val validTags = listOf("g3_mobile_detail", "g3_mobile_home", "g3_mobile_choice")
                    if (!validTags.contains(group.tag)) {
                        group.setBackgroundColor(Color.TRANSPARENT)
                        if (group is ViewGroup) {
                            for (i in 0 until group.childCount) {
                                val child = group.getChildAt(i)
                                val childLp = child.layoutParams
                                // -1 is MATCH_PARENT, so only children filling the group in both
                                // directions are cleared.
                                if (childLp != null && childLp.width == -1 && childLp.height == -1) {
                                    child.setBackgroundColor(Color.TRANSPARENT)
                                }
                            }
                        }
                    }
                }
            }
            15 -> {
                val searchActivity = target as SearchActivity
                val imm = searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(searchActivity.searchInput, InputMethodManager.SHOW_FORCED)
            }
            22 -> {
                (target as TextInputLayout).editText?.requestLayout()
            }
        }
    }
}
