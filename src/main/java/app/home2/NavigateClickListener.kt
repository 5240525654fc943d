/*
 * Moves the banner carousel one step per click: direction 0 passes -1 to moveBanner, and any other
 * value passes +1. The IntRef lets moveBanner change the position that the creator of this
 * listener also holds.
 */
package app.home2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorvorio.g3player.data.model.AppBanner
import kotlin.jvm.internal.Ref

class NavigateClickListener(
    private val state: Ref.IntRef,
    private val items: List<*>,
    private val firstView: View,
    private val cover: ImageView,
    private val secondView: View,
    private val thirdView: View,
    private val container: LinearLayout,
    private val direction: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (direction) {
            0 -> moveBanner(state, items as List<AppBanner>, firstView, cover, secondView, thirdView, container, -1)
            else -> moveBanner(state, items as List<AppBanner>, firstView, cover, secondView, thirdView, container, 1)
        }
    }
}
