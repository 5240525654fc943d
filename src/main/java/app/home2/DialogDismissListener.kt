package app.home2

import android.app.Dialog
import android.view.View

/** Close button of a dialog. */
class DialogDismissListener(private val dialog: Dialog, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
