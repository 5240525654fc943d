package app.home2

import android.content.DialogInterface
import android.view.View

/** Gives [view] the focus once its dialog is shown. */
class ActivityLifecycleListener(private val view: View, private val id: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        view.requestFocus()
    }
}
