/*
 * Builds an action sheet entirely in code: a dark vertical layout with a bold white title and one
 * clickable, focusable text row per action, all padded in multiples of 16dp, then shows it and
 * puts focus on the first row so a remote or keyboard can move through the rows.
 */
@file:JvmName("CoroutineHelpers")

package app.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.base.DialogAction
import app.base.DialogShowHandler
import app.home2.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet titled [title] with one row per action; a row closes the sheet, then runs its
 * action.
 */
fun showActionDialog(activity: BaseActivity, title: String, actions: List<DialogAction>) {
    val density = activity.resources.displayMetrics.density
    // Converts 16dp to pixels by truncation, e.g. density 2.0 gives 32; rows get half of it, 16,
    // above and below.
    val pad = (16 * density).toInt()
    val dialog = BottomSheetDialog(activity)
    val sheet = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.parseColor("#0F172A"))
        setPadding(pad, pad, pad, pad)
    }
    sheet.addView(TextView(activity).apply {
        text = title
        textSize = 18f
        typeface = Typeface.DEFAULT_BOLD
        setTextColor(Color.WHITE)
        setPadding(0, 0, 0, pad)
    })
    for (action in actions) {
        sheet.addView(TextView(activity).apply {
            text = action.label
            textSize = 16f
            setTextColor(Color.WHITE)
            setPadding(0, pad / 2, 0, pad / 2)
            isClickable = true
            isFocusable = true
            setOnClickListener(ActionClickListener(2, dialog, action))
        })
    }
    dialog.setContentView(sheet)
    dialog.setOnShowListener(DialogShowHandler(sheet, activity, 0))
    dialog.show()
    // Child 0 is the title, so index 1 is the first action row; with an empty action list there is
    // no such child and no row is focused.
    sheet.getChildAt(1)?.requestFocus()
}
