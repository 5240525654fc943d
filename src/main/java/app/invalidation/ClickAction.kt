/*
 * Shows a confirmation dialog before a list is removed. Invoked with the chosen server, it
 * inflates dialog_confirm into an untitled, dimmed dialog and sets its title and message texts.
 * Cancel just closes the dialog, while OK hands the dialog, activity, server, its server key and
 * the prefs to RemoveListClickListener.
 */
package app.invalidation

import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.iptv.reload.RemoveListClickListener
import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.model.IptvServer
import com.lorvorio.g3player.ui.lists.ListsActivity

/** Remove button of a list row: asks for confirmation, then [RemoveListClickListener] removes it. */
class ClickAction(
    private val activity: ListsActivity,
    private val prefs: SharedPreferences,
) : (IptvServer) -> Unit {

    override fun invoke(server: IptvServer) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflated with no parent, so the root's own layout params are not applied; the window is
        // sized to wrap content below.
        val root = activity.layoutInflater.inflate(R.layout.dialog_confirm, null)
        dialog.setContentView(root)
        dialog.window?.apply {
            // A transparent window background lets the layout's own background show; the screen
            // behind is dimmed to 0.75.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(0.75f)
        }
        root.findViewById<TextView>(R.id.confirmTitle).text = "Remover lista?"
        root.findViewById<TextView>(R.id.confirmMessage).text =
            "O histórico, o progresso e os favoritos desta lista serão apagados."
        val cancel = root.findViewById<TextView>(R.id.btnConfirmCancel)
        cancel.setOnClickListener { dialog.dismiss() }
        // The progress, watched and favourite rows are keyed by the same server key the app uses.
        val serverKey = G3App.DEFAULT_CONFIG.buildKey(server.dns, server.usuario)
        root.findViewById<TextView>(R.id.btnConfirmOk)
            .setOnClickListener(RemoveListClickListener(dialog, activity, server, serverKey, prefs))
        // Cancel takes focus first, so a remote's centre key closes the dialog rather than
        // removing the list.
        cancel.requestFocus()
        dialog.show()
    }
}
