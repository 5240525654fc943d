/*
 * Sets up a dialog when it is shown, choosing the path by kind and casting dialog and host to
 * match. With kind 0, dialog is a LinearLayout bottom sheet and host is a BaseActivity. The
 * sheet's height is capped from the screen height and the sheet opens fully expanded. Any other
 * kind treats dialog as an AlertDialog and host as a nullable Int rating, then focuses and
 * preselects a list row.
 */
package app.base

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import app.dispatch2.HostActivity
import app.detail.HighlightOnSelectListener
import app.detail.RatingDialogHelper
import com.lorvorio.g3player.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Kind 0 sizes and expands a bottom sheet column; any other kind focuses the rating list. */
class DialogShowHandler(
    private val dialog: KeyEvent.Callback,
    private val host: Any?,
    private val kind: Int
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        if (kind != 0) {
            val alertDialog = dialog as AlertDialog
            val defaultRating = host as Int?
            alertDialog.listView?.run {
                setSelector(R.drawable.content_rating_list_focus_selector)
                onItemSelectedListener = HighlightOnSelectListener()
                requestFocus()
                val labels = RatingDialogHelper.RATING_LABELS
                // Ratings count from 1. A null rating counts as 1, and the index is clamped, so a
                // rating of 0 selects the first row.
                setSelection(((defaultRating ?: 1) - 1).coerceIn(0, labels.lastIndex))
            }
            return
        }

        val sheet = dialog as LinearLayout
        val activity = host as BaseActivity
        (sheet.parent as? View)?.setBackgroundColor(0)
        // For example, a 2000-pixel-tall screen gives a maxHeight of 1640.
        val maxHeight = (activity.resources.displayMetrics.heightPixels * 0.82f).toInt()
        // AT_MOST lets the sheet measure to its own content size, up to the screen width and
        // maxHeight.
        sheet.measure(
            View.MeasureSpec.makeMeasureSpec(activity.resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        )
        sheet.layoutParams = sheet.layoutParams.apply {
            height = if (sheet.measuredHeight > maxHeight) maxHeight else sheet.measuredHeight
        }
        BottomSheetBehavior.from(sheet.parent as View).apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
