package app.home2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.jvm.internal.q_2

class NavigateClickListener(
    private val state: q_2,
    private val items: List<*>,
    private val firstView: View,
    private val cover: ImageView,
    private val secondView: View,
    private val thirdView: View,
    private val container: LinearLayout,
    private val direction: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Direction 0 steps the banner back by one; any other value steps it forward by one.
        when (direction) {
            0 -> BannerDialogLauncher.moveBanner(state, items, firstView, cover, secondView, thirdView, container, -1)
            else -> BannerDialogLauncher.moveBanner(state, items, firstView, cover, secondView, thirdView, container, 1)
        }
    }
}
