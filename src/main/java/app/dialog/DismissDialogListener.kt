package app.dialog

import android.app.Dialog
import android.view.View

/**
 * Click listener of a dialog's close button; kind 6 is the actor dialog's "Fechar".
 */
class DismissDialogListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
