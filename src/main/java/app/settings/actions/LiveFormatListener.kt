/*
 * Handles a pick in the live TV format dialog. It stores the picked index in the shared IntRef,
 * saves the format string under live_format and updates the status label.
 */
package app.settings.actions

import android.content.DialogInterface
import android.content.SharedPreferences
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * Listener do dialogo de formato da TV ao vivo (.ts / .m3u8).
 */
class LiveFormatListener(
    private val formatIndex: Ref.IntRef,
    private val prefs: SharedPreferences,
    private val formats: Array<String>,
    private val statusView: TextView
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        formatIndex.element = which
        prefs.edit().putString("live_format", formats[which]).apply()
        // The label depends only on position: index 0 shows .ts and every other index shows .m3u8,
        // whatever the formats array holds.
        statusView.text = if (which == 0) ".ts" else ".m3u8"
        dialog.dismiss()
    }
}
