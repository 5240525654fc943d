/*
 * Fills a CategoryLockActivity by loading categories off the main thread, then showing either the
 * empty message or a list whose checkboxes mark categories as hidden. Each change is saved at
 * once. One mutable set of hidden ids is shared by the adapter and the toggle callback, and it is
 * stored under a preferences key per content type.
 */
package app.parental

import android.view.View
import app.core2.BaseApplication
import app.servers2.ItemAdapter
import com.lorvorio.g3player.G3App
import com.lorvorio.playercore.ui.parental.CategoryLockActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadCategoryLock(
    activity: CategoryLockActivity
) {
    val prefs =
        BaseApplication.instance

    val g3App =
        prefs as G3App

    val settings =
        g3App.defaultSettings

    val categories =
        withContext(Dispatchers.IO) {
            loadCategories(activity, settings)
        }

    activity.progressBar.visibility =
        View.GONE

    // An empty result covers both a type with no categories and any load failure, because
    // loadCategories turns errors into an empty list.
    if (categories.isEmpty()) {

        activity.emptyText.visibility =
            View.VISIBLE

        return
    }

    // For type "live" the key is hidden_categories_live, so each type keeps a separate set.
    val prefsKey =
        "hidden_categories_${activity.type}"

    val sp =
        activity.lazyAux.value

    val saved =
        sp.getStringSet(prefsKey, emptySet())

    val hiddenIds =
        saved?.toMutableSet()
            ?: mutableSetOf()

    activity.recycler.visibility =
        View.VISIBLE

    activity.recycler.adapter =
        ItemAdapter(
            categories,
            hiddenIds,
            CategoryToggleAction { categoryId, isChecked ->

            if (isChecked) {
                hiddenIds.add(categoryId)
            } else {
                hiddenIds.remove(categoryId)
            }

            activity.lazyAux
                .value
                .edit()
                .putStringSet(prefsKey, hiddenIds)
                .apply()
        })
}
