/*
 * Turns a confirm key press on a banner view into a one-step banner move. Only a key-down of the
 * D-pad center or Enter key counts; it hands the shared selection index, the banner list and the
 * views to moveBanner with a step of -1 when direction is 0 and +1 otherwise.
 */
package app.home2

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorvorio.g3player.data.model.AppBanner
import kotlin.jvm.internal.Ref

class DpadKeyListener(
    private val selection: Ref.IntRef,
    private val items: List<*>,
    private val focusView: View,
    private val logo: ImageView,
    private val leftView: View,
    private val rightView: View,
    private val container: LinearLayout,
    private val direction: Int
) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // direction 0 steps back, any other value steps forward
        val delta = if (direction == 0) -1 else 1
        if (event.action != KeyEvent.ACTION_DOWN) return false
        // Arrow and other keys return false so the event keeps travelling to other handlers.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) return false
        moveBanner(
            selection,
            items as List<AppBanner>,
            focusView,
            logo,
            leftView,
            rightView,
            container,
            delta
        )
        // Returning true marks the press as consumed.
        return true
    }
}
