package app.home2

import com.lorvorio.g3player.ui.home.HomeActivity

/**
 * Kind 1: after the category list of [section] is committed, it scrolls to the selected category.
 * Kind 2: opens [section].
 */
class HomeCallback(private val activity: HomeActivity, private val section: String, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                if (activity.currentSection != section) return
                val index = activity.visibleItems.indexOfFirst { it.category.categoryId == activity.selectedCategoryId }
                activity.categoryList.scrollToPosition(index.coerceAtLeast(0))
            }
            else -> activity.openSection(section)
        }
    }
}
