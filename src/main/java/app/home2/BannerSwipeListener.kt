/*
 * Turns horizontal flings on the banner image into moveBanner calls against the shared index. A
 * fling whose finger ends left of where it started advances to the next banner, and one ending to
 * the right goes back.
 */
package app.home2

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorvorio.g3player.data.model.AppBanner
import kotlin.jvm.internal.Ref

class BannerSwipeListener(
    val state: Ref.IntRef,
    val banners: List<AppBanner>,
    val loadingView: View,
    val imageView: ImageView,
    val prevButton: View,
    val nextButton: View,
    val dotsLayout: LinearLayout
) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // A missing start event is treated as x = 0. For example, a start at 500 and an end at 300
        // gives dx 200, which advances.
        val dx = (e1?.x ?: 0f) - e2.x
        // A fling counts only if it moves more than 100 px and is faster horizontally than
        // vertically.
        if (Math.abs(dx) > 100f && Math.abs(velocityX) > Math.abs(velocityY)) {
            moveBanner(
                state,
                banners,
                loadingView,
                imageView,
                prevButton,
                nextButton,
                dotsLayout,
                delta = if (dx > 0f) 1 else -1
            )
            // This returns true even when moveBanner clamps at an end and nothing changes.
            return true
        }
        return false
    }
}
